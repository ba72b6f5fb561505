#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path, and makes R with Debian's aapt.
set -e
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/generated-sources/r && mkdir -p $t/aar $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=() packages=
for f in $t/aar-files/*.aar; do
  d=$t/aar/$(basename "$f" .aar)
  mkdir -p "$d" && (cd "$d" && jar xf "$OLDPWD/$f")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd $t/classes && jar xf "$OLDPWD/$j")
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    packages+=${packages:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
done
rm -rf $t/classes/META-INF
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$packages" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.zentetec.rhodesisland
PROPS
# The stub server's certificate for the https names of stubs/hosts, made here so that none is committed.
if [ ! -f $t/stub-server.jks ]; then
  keytool -genkeypair -keystore $t/stub-server.jks -storepass changeit -keypass changeit -alias stub \
    -keyalg RSA -validity 3650 -dname CN=community-images.s3.amazonaws.com \
    -ext san=dns:community-images.s3.amazonaws.com,dns:community-images.s3-us-west-1.amazonaws.com,dns:s3.ap-northeast-2.amazonaws.com,dns:dev.api.community.example,dns:localhost >/dev/null 2>&1
fi
