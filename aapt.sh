#!/bin/sh
# Links the app's resources with the unpacked AAR resources and writes R.java for every package.
set -e
cd "$(dirname "$0")"
out=target/generated-sources/r; mkdir -p $out
res=""; pkgs=""
for a in target/aar/*.aar; do d=${a%.aar}; if [ ! -d "$d" ]; then mkdir -p "$d"; (cd "$d" && jar xf "../$(basename "$a")"); fi; done
for d in target/aar/*; do
  if [ -d "$d" ] && [ -d "$d/res" ]; then
    for f in $(grep -rl '<id name=' "$d/res" 2>/dev/null); do sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' "$f"; done
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res $res \
  --extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets -J $out -F target/resources.ap_
mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/target/resources.ap_
android_custom_package=com.obvario.gamebatterysaver
EOT
