// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv.pinkbible;

import sysavan.bible.kjv.pinkbible.holybible.BaseActivity;

public class UserTrackingDetails extends BaseActivity {
}
