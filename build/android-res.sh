#!/bin/bash
# Runs in Maven's generate-sources phase. Unpacks the AARs that Maven copied into target/aar,
# puts their classes on the class path (test AARs on the test class path only), and has
# Debian's aapt make R for the app and every library, and the resource package that
# Robolectric reads through test_config.properties.
set -e
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aars" "$t/generated-sources/r"
mkdir -p "$t/aars" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"
res=() packages=()
for aar in "$t"/aar/*.aar "$t"/test-aar/*.aar; do
    d=$t/aars/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    case $aar in */test-aar/*) classes=$t/test-classes ;; *) classes=$t/classes ;; esac
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$classes"
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    # aapt rejects the <id> tags of savedstate's and lifecycle-viewmodel's values; the app needs neither.
    case $d in *savedstate-*|*lifecycle-viewmodel-2*) continue ;; esac
    [ -d "$d/res" ] && res+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=dralera.quiz.mapsquiz
PROPERTIES
