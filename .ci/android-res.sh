#!/usr/bin/env bash
# Build step run by Maven before compile: unpacks the AAR dependencies (classes into target/classes,
# res/ and manifests aside), then lets aapt make R.java and the resource package, and tells
# Robolectric where they are.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/aar-res" "$target/test-classes/com/android/tools"
res_args=()
pkgs=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    out=$target/aar-res/$name
    rm -rf "$out"
    mkdir -p "$out"
    unzip -q -o "$aar" 'classes.jar' 'AndroidManifest.xml' 'res/*' -d "$out" 2>/dev/null || true
    [ -f "$out/classes.jar" ] && unzip -qq -o "$out/classes.jar" -d "$target/classes"
    [ -d "$out/res" ] && res_args+=(-S "$out/res")
    [ -f "$out/AndroidManifest.xml" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
    $( [ -d "$root/src/main/assets" ] && echo -A "$root/src/main/assets" ) -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" ${extra:+--extra-packages "$extra"}
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.ml.yunmonitord
PROPS
