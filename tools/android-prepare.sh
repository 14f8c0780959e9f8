#!/bin/bash
# Runs at generate-sources (exec-maven-plugin). usage: android-prepare.sh <basedir> <app-package>
#  0. copies src/main/java less build-excluded.txt into target/build-src
#  1. unpacks each AAR that maven-dependency-plugin copied to target/aar-files into target/aar/<name>/
#  2. unzips their classes.jar and libs/*.jar into target/classes (so kotlinc, javac and surefire see them)
#  3. unshades the Kotlin Android Extensions compiler plugin for kotlin-maven-plugin's unshaded compiler
#  4. aapt2: compiles app + library res into target/resources.ap_, generates R.java for the app
#     package and every library package, writes Robolectric's com/android/tools/test_config.properties
set -euo pipefail
BASE=$1; PKG=$2
T=$BASE/target; AAR=$T/aar; GEN=$T/generated-sources/aapt; TOOLS=$T/tools
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt2 >/dev/null || [ -x /usr/lib/android-sdk/build-tools/debian/aapt2 ] || { echo "aapt2 missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

# 0  the sources: src/main/java less the first-commit files kept out of the build (build-excluded.txt,
#    one "path: reason" a line)
rm -rf "$T/build-src"; mkdir -p "$T"; cp -a "$BASE/src/main/java" "$T/build-src"
if [ -f "$BASE/build-excluded.txt" ]; then
  { grep -v '^#' "$BASE/build-excluded.txt" || true; } | sed -n 's|^src/main/java/\([^:]*\):.*|\1|p' | (cd "$T/build-src" && xargs -r -d '\n' rm -f --)
fi

# 1 + 2
mkdir -p "$AAR" "$T/classes"
for f in "$T"/aar-files/*.aar; do
  d=$AAR/$(basename "$f" .aar)
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    # keep META-INF/*.kotlin_module: without it kotlinc can't see a library's top-level functions
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$T/classes"; fi
  done
done

rm -f "$T/classes/META-INF/MANIFEST.MF"

# 3
java -cp "$TOOLS/asm.jar:$TOOLS/asm-commons.jar" "$BASE/tools/Unshade.java" \
  "$TOOLS/kotlin-android-extensions.jar" "$TOOLS/kotlin-android-extensions-unshaded.jar"

# 4  (Debian's aapt2 2.19, Android 10: aapt 1 rejects res/navigation)
AAPT2=$(command -v aapt2 || echo /usr/lib/android-sdk/build-tools/debian/aapt2)
FLAT=$T/aapt2; rm -rf "$GEN"; mkdir -p "$GEN" "$FLAT" "$T/test-classes/com/android/tools"
links=(); pkgs=()
for d in "$AAR"/*/; do
  d=${d%/}; n=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    [ -f "$FLAT/$n.zip" ] || "$AAPT2" compile --dir "$d/res" -o "$FLAT/$n.zip"
    links+=(-R "$FLAT/$n.zip")
  fi
  if [ -s "$d/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && [ "$p" != "$PKG" ] && pkgs+=("$p")
  fi
done
rm -f "$FLAT/app.zip"; "$AAPT2" compile --dir "$BASE/src/main/res" -o "$FLAT/app.zip"
links+=(-R "$FLAT/app.zip")   # overlays: the last one given wins, so the app goes last
extra=$(printf '%s\n' "${pkgs[@]}" com.esri.arcgisruntime | sort -u | paste -sd:)   # + the engine's own R (its sign-in dialogs)
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
"$AAPT2" link -o "$T/resources.ap_" --manifest "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  --auto-add-overlay --no-version-vectors --java "$GEN" --extra-packages "$extra" "${assets[@]}" "${links[@]}"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$BASE/src/main/assets
android_custom_package=$PKG
EOP
