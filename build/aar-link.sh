#!/usr/bin/env bash
# Build step (run by pom.xml in generate-sources): Maven puts no AAR on a class path, so this
# unpacks each AAR that the dependency plugin copied to target/aars (classes into target/classes;
# the AndroidX test AARs that Robolectric needs into target/aar-test-classes, which surefire adds
# to the test class path), then links src/main/res with the AARs' resources through aapt, writing
# R for the app and for every library package, and tells Robolectric where the linked resources are. Its argument is the build directory (default target/).
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=${1:-$root/target}
ex=$t/aar-exploded
mkdir -p "$ex" "$t/classes" "$t/aar-test-classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
pkgs=()
for a in "$t"/aars/*.aar; do
    n=$(basename "$a" .aar)
    d=$ex/$n
    dest=$t/classes
    case $n in androidx.*) dest=$t/aar-test-classes ;; esac
    if [ ! -f "$d/.done" ]; then
        mkdir -p "$d"
        unzip -qo "$a" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qqo "$j" -d "$dest" -x 'META-INF/*'
        done
        touch "$d/.done"
    fi
    case $n in androidx.*) continue ;; esac
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
done
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F "$t/resources.ap_" -J "$t/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
PROPS
