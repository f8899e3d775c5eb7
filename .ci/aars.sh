#!/usr/bin/env bash
# Puts the AARs that Maven copied into target/aars on the class path, and makes R and the
# resource APK with Debian's aapt, for the compiler and for Robolectric.
set -euo pipefail
t=target
rm -rf $t/aar $t/r
mkdir -p $t/aar $t/classes $t/r $t/test-classes/com/android/tools
res=() packages=()
for aar in $t/aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  if [ -d "$d/res" ]; then
    # aapt v1 rejects <id name="x"/>
    find "$d/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[^/]*/>#<item name="\1" type="id"/>#g' {} +
    res+=(-S "$d/res")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $t/r -F $t/resources.ap_
javac -nowarn -d $t/classes $(find $t/r -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.maxim.driver\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
