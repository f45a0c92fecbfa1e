#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts the classes of the AARs that Maven copied to
# target/aar onto the class path (target/classes; test-only AARs into target/test-classes), makes
# the R classes and the resources apk with Debian's aapt, tells Robolectric where they are, and
# writes the tests' hosts file (target/hosts).
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

# R packages the code imports besides the manifest's own
packages=com.teldetor.base:com.teldetor.library.zm:com.teldetor.library.common:com.teldetor.mobilecardProphet:com.common.library:com.zhihu.matisse:com.jaeger.library:org.wordpress.android.editor
res=()
for aar in "$target"/aar/*.aar; do
    dir=${aar%.aar}
    name=$(basename "$dir")
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        case $name in androidx.*) out="$target/test-classes" ;; *) out="$target/classes" ;; esac
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] || continue
            unzip -q -o "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
        done
    fi
    case $name in androidx.*) continue ;; esac
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done

aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) -I "$framework" --extra-packages "$packages" \
    -F "$target/resources.ap_"
# aapt writes Manifest classes for the manifest's <permission> declarations; the sources keep the
# app's own (src/main/java/com/teldetor/mobilecard*/Manifest.java), so its copies would clash.
rm -f "$target"/generated-sources/r/com/teldetor/mobilecard*/Manifest.java

# The backend stand-in's hosts file for the tests, with a loopback address of this checkout's own
# (127.0.x.y from its path), so that tests of two checkouts on one machine don't share ports.
sum=$(printf '%s' "$base" | cksum | cut -d' ' -f1)
sed "s/^127\.0\.0\.1 /127.0.$(( sum / 250 % 250 + 1 )).$(( sum % 250 + 2 )) /" "$base/stubs/server/hosts" > "$target/hosts"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.teldetor.mobilecard
PROPS
