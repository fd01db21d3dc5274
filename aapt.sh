#!/usr/bin/env bash
# Part of the Maven build (generate-sources, after the AARs are copied to target/aar and
# target/test-aar): unpacks each AAR, puts its classes into target/classes (the test-only
# ones stay in target/test-aar for surefire), links the app's and the AARs' resources
# with Debian's aapt into R.java (target/generated-sources/r) and target/resources.ap_,
# and tells Robolectric where they are (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
t=$PWD/target
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
for a in "$t"/aar/*.aar "$t"/test-aar/*.aar; do
  rm -rf "${a%.aar}" && mkdir -p "${a%.aar}" && (cd "${a%.aar}" && jar xf "$a")
done
res=(-S src/main/res)
pkgs=android.support.v4:com.chad.library
for d in "$t"/aar/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  mkdir -p "$d/classes"
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && (cd "$d/classes" && jar xf "$j")
  done
  cp -r "$d/classes/." "$t/classes/"
  # an R class for each library package whose classes use it
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if grep -rqa "${pkg//.//}/R[$]" "$d/classes"; then pkgs+=:$pkg; fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml \
  "${res[@]}" "${assets[@]}" -I "$framework" --extra-packages "$pkgs" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.cyrevel.wisdom.read
PROPS
