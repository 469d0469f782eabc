#!/usr/bin/env bash
# Build step run by pom.xml: unpacks the AAR dependencies (classes to target/classes, res/ to aapt),
# runs Debian's aapt to make R for the app, com.pelredor.cn and every AAR package, and writes the
# resource apk and the test_config.properties that Robolectric reads.
set -euo pipefail
base=$(cd "$1" && pwd)
mkdir -p "$2"
out=$(cd "$2" && pwd)
aars=$out/aar
gen=$out/generated-sources/r
# Each build starts from fresh class folders, so no class of an earlier build stands in for a missing one.
rm -rf "$out/classes" "$out/kotlin-classes" "$gen"
mkdir -p "$out/classes" "$gen" "$out/test-classes/com/android/tools"
res=()
pkgs=(com.pelredor.cn)
for f in "$aars"/*.aar; do
  d=${f%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out/classes" -x 'META-INF/MANIFEST.MF'
  done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$out/resources.ap_"
# com.pelredor.cn keeps its own checked-in Manifest class.
rm -f "$gen/com/pelredor/cn/Manifest.java"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=tw.com.dalbevik.buy4u
PROPS
