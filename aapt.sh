#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs in target/aars, puts their classes in
# target/classes and makes R and target/resources.ap_ with Debian's aapt (see README).
set -e
t=target; rm -rf $t/aar $t/r; mkdir -p $t/classes $t/r $t/aar
res=(); pk=()
# The JC player is built on the old support library: Jetifier moves it to androidx.
for a in $t/aars/jiecaovideoplayer-*.aar; do java -cp "$JETIFIER" Jetify.java $a $a.x && mv $a.x $a; done
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename $a .aar); unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $t/classes; done
  [ -d $d/res ] || continue
  # aapt v1 rejects <id name>, a format on android: attrs and forward @id/ references.
  find $d/res -path '*/values*' -name '*.xml' | xargs -r sed -i -E \
    's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g'
  find $d/res -path '*/layout*' -name '*.xml' | xargs -r sed -i 's#"@id/#"@+id/#g'
  res+=(-S $d/res)
  [ -s $d/R.txt ] && pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J $t/r -F $t/resources.ap_ --extra-packages $(IFS=:; echo "${pk[*]}")
# MainActivity switches on R.id values, so the app's own R takes constants.
sed -i 's/public static int /public static final int /' $t/r/com/pelvitec/jjvods/R.java
