#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): unpacks the AARs onto the class paths,
# jetifies the ones still on the old support library, links the resources with Debian's aapt into
# target/resources.ap_ and R classes, and writes Robolectric's test_config.properties.
# Usage: bash build/android.sh <jetifier class path>
set -euo pipefail
JETIFIER_CP="$1"
ROOT=$(pwd)
T="$ROOT/target"
APP_PKG=sysavan.bible.kjv.pinkbible.holybible
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
X="$T/aar/x"
GEN="$T/generated-sources/r"
mkdir -p "$X" "$T/classes" "$T/test-classes/com/android/tools" "$GEN"

resdirs=()
libpkgs=()
for aar in "$T"/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$X/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    src="$aar"
    unzip -p "$aar" classes.jar 2>/dev/null > "$dir.jar" || true
    unzip -p "$dir.jar" 2>/dev/null > "$dir.bin" || true
    if grep -aq 'android/support/' "$dir.bin" && ! grep -aq 'androidx/' "$dir.bin"; then
      java -cp "$JETIFIER_CP" "$ROOT/build/Jetify.java" "$aar" "$dir.jetified.aar"
      src="$dir.jetified.aar"
    fi
    rm -f "$dir.jar" "$dir.bin"
    unzip -q -o "$src" -d "$dir"
    if [ -f "$T/aar/main/$name.aar" ]; then dest="$T/classes"; else dest="$T/test-classes"; fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -q -o "$jar" -x "META-INF/*" -d "$dest" 2>/dev/null || [ $? -eq 11 ]; }
    done
    if [ -d "$dir/res" ]; then
      # aapt2-only forms that aapt v1 refuses.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
      # android:lStar is API 31, past the framework aapt links against: core reads the app's lStar.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's#<attr name="android:lStar"/>##g' {} +
    fi
    touch "$dir/.done"
  fi
  [ -d "$dir/res" ] && [ -f "$T/aar/main/$name.aar" ] && resdirs+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ -f "$T/aar/main/$name.aar" ] && libpkgs+=("$pkg")
done

rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) -I "$FRAMEWORK" -J "$GEN" -F "$T/resources.ap_"

# The app R's nested classes become non-final; every library package gets an R whose nested
# classes extend them, so library code and the code's own library R references resolve.
APP_R="$GEN/${APP_PKG//.//}/R.java"
sed -i 's/public static final class /public static class /' "$APP_R"
sed -i 's/^\( *public static final int ColorStateListItem_\)lStar\( = .*\)$/&\n\1android_lStar\2/' "$APP_R"
types=$(sed -n 's/^    public static class \([a-z_]*\) {/\1/p' "$APP_R")
for pkg in $(printf '%s\n' "${libpkgs[@]}" com.facebook | sort -u); do
  [ "$pkg" = "$APP_PKG" ] && continue
  d="$GEN/${pkg//.//}"; mkdir -p "$d"
  { echo "package $pkg;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $APP_PKG.R.$t {}"; done
    echo "}"; } > "$d/R.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
