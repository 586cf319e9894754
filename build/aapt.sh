#!/usr/bin/env bash
# Run by Maven at `initialize`: unpacks every AAR that the dependency plugin copied to target/aar, puts their
# classes into target/classes, and makes R (target/generated-sources/r) and target/resources.ap_ with Debian's aapt.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/unpacked"

res_args=()
packages=()
for aar in "$T"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/unpacked/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "../../aar/$name.aar")
        if [ -f "$dir/classes.jar" ]; then (cd "$T/classes" && jar xf "../unpacked/$name/classes.jar"); fi
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    case "$name" in
        me.dm7.*) ;;                       # their R classes are sources of this project
        *) [ -n "$pkg" ] && packages+=("$pkg") ;;
    esac
    case "$name" in
        androidx.*) ;;                     # they repeat the support library's attrs in other formats
        *) if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi ;;
    esac
done
rm -rf "$T/classes/META-INF"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" \
    -A src/main/assets \
    -I "$FRAMEWORK" \
    -J "$T/generated-sources/r" \
    --extra-packages "$extra" \
    -F "$T/resources.ap_"
# The first commit has its own ir/dranelia/esaj/Manifest.java; aapt's copy of it would be a duplicate class.
rm -f "$T/generated-sources/r/ir/dranelia/esaj/Manifest.java"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=ir.dranelia.esaj
PROPS
