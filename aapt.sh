#!/usr/bin/env bash
# Run by the build (pom.xml, generate-sources) in target/: unpacks each aar in its folder and its
# classes into the class folders, makes R for the app and every aar package and the resource apk
# with Debian's aapt, and writes the test_config.properties that tells Robolectric where they are.
# Arguments: project folder, framework-res.apk, app package, apk name.
set -e
base=$1; framework=$2; package=$3; apk=$PWD/$4.ap_
unpack() {
    for a in "$1"/*/*.aar; do (cd "$(dirname "$a")" && jar xf "$(basename "$a")"); done
    mkdir -p "$2"
    for j in "$1"/*/classes.jar "$1"/*/libs/*.jar; do
        if [ -f "$j" ]; then (cd "$2" && jar xf "$OLDPWD/$j"); fi
    done
    rm -rf "$2/META-INF"
}
unpack aar classes
unpack test-aar test-classes
res=(); pkgs=
for d in aar/*/; do
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs=$pkgs${pkgs:+:}$p
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" --extra-packages "$pkgs" \
    -J generated-sources/r -F "$apk"
mkdir -p test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
    "$base/src/main/AndroidManifest.xml" "$apk" "$package" > test-classes/com/android/tools/test_config.properties
