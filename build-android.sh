#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AAR libraries that maven-dependency-plugin copied to
# target/aars, puts their classes beside the app's, makes R for the app and for every library package
# with Debian's aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/exploded $T/generated-sources/r $T/test-classes/com/android/tools
res=() pkgs=()
for aar in $T/aars/*.aar; do
    d=$T/exploded/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
        mkdir -p "$d" && unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && { unzip -qo "$jar" -d $T/classes || [ $? -eq 1 ]; }
        done
    fi
    # androidx.core's resources are support-compat's again, which aapt refuses twice; its R still comes
    # from the package below.
    [ -d "$d/res" ] && [ "$(basename "$d")" != androidx.core.core ] && res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I $FW -J $T/generated-sources/r --extra-packages "com.cydatra.nfhelper:$extra" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=cn.garmetra.ems
PROPS
