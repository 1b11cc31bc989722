#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes into target/classes,
# and has aapt2 build R and the resource table from src/main/res, the AARs' res and src/main/assets.
# aapt2 honours res/values/public.xml for every type, so the committed library R ids stay valid.
set -e
aar=target/aar; out=target/classes; C=target/aapt2; L=; P=
mkdir -p $C target/generated-sources/r
for f in $aar/*.aar; do
  n=${f%.aar}; mkdir -p $n; unzip -qo $f -d $n
  if [ -f $n/classes.jar ]; then unzip -qo $n/classes.jar -d $out -x "META-INF/*" || [ $? = 11 ]; fi
  if [ -d $n/res ]; then
    [ -f $C/$(basename $n).zip ] || aapt2 compile --dir $n/res -o $C/$(basename $n).zip
    L="-R $C/$(basename $n).zip $L"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $n/AndroidManifest.xml)"
  fi
done
rm -f $C/app.zip; aapt2 compile --dir src/main/res -o $C/app.zip
A=; [ -d src/main/assets ] && A="-A src/main/assets"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay --extra-packages ${P#:} --java target/generated-sources/r $A -o $out/resources.ap_ ${L#-R } -R $C/app.zip
