// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv.fr;

import androidx.fragment.app.Fragment;

public class GotoGridFragment extends Fragment {
}
