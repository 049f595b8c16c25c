#!/bin/bash
# Unpacks the AAR and apklib libraries (classes into target/classes, sources into target/apklib/src)
# and runs Debian's aapt once: R.java for the app and every library, and the resources apk that
# Robolectric reads through com/android/tools/test_config.properties.
set -e
T=target
rm -rf $T/aar $T/apklib $T/generated-sources/r
mkdir -p $T/aar $T/apklib $T/classes/com/android/tools $T/generated-sources/r
res=(-S src/main/res)
pkgs=()
for a in $T/deps/*.aar; do
    d=$T/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    unzip -qo "$d/classes.jar" -d $T/classes || [ $? = 11 ]
    [ -d "$d/res" ] && res+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"); fi
done
for a in $T/deps/*.apklib; do
    unzip -qo "$a" -d $T/apklib
    res+=(-S $T/apklib/res)
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/apklib/AndroidManifest.xml)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=src/main/AndroidManifest.xml
android_custom_package=com.example.administrator.jtxcapp
PROPS
