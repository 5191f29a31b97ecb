#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here: joins the unpacked aar libraries to the app,
# makes R and the resource table with Debian's aapt, builds the JNI library for this machine's JVM,
# and tells Robolectric where the resources, manifest and assets are.
set -euo pipefail
cd "$(dirname "$0")"
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$target/generated-sources/r" "$target/native" "$target/test-classes/com/android/tools"

res_args=(-S src/main/res)
packages=()
rm -rf "$target/aar-unpacked"
for file in "$target"/aar/*.aar "$target"/aar-test/*.aar; do
    aar=$target/aar-unpacked/$(basename "$file" .aar)
    mkdir -p "$aar"
    unzip -qo "$file" -d "$aar"
    case $file in */aar-test/*) classes=$target/test-classes ;; *) classes=$target/classes ;; esac
    mkdir -p "$classes"
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$classes" && unzip -qo "$jar")
    done
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        res_args+=(-S "$aar/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")

# The app's only asset, Constant.roboto_font_path, comes from Debian's fonts-roboto
mkdir -p "$target/assets"
cp /usr/share/fonts/truetype/roboto/unhinted/RobotoTTF/Roboto-Regular.ttf "$target/assets/"

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" -A "$target/assets" \
    -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"

java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
g++ -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    src/main/cpp/native-lib.cpp -o "$target/native/libnative-lib.so"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_custom_package=com.telvinix.backbutton
PROPS
