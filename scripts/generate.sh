#!/usr/bin/env bash
# The build steps Maven has no plugin for (run by exec-maven-plugin in generate-sources):
#  1. copies src/main/java to target/sources, less the files the pom leaves out (build.excludes);
#  2. unpacks the AARs that maven-dependency-plugin copied to target/aar, their classes onto the class path;
#  3. builds the sample database from src/main/sql/sample.sql (Python's sqlite3 and zlib) into
#     target/assets/dump.bin, a zip of one SQLite file;
#  4. compiles src/main/res and the AARs' res with aapt into the R classes and target/resources.ap_ (with the assets).
# Usage: generate.sh FRAMEWORK_RES_APK "EXCLUDED PATHS"
set -euo pipefail
cd "$(dirname "$0")/.."
root=$PWD
framework=$1
excludes=${2:-}
t=$root/target

rm -rf "$t/sources" "$t/aar/x" "$t/generated-sources/r" "$t/assets"
mkdir -p "$t/sources" "$t/aar/x" "$t/generated-sources/r" "$t/assets" "$t/classes" "$t/test-classes"
cp -a src/main/java/. "$t/sources/"
for f in $excludes; do
    rm -rf "$t/sources/gov/nih/nlm/"$f
done

res=(-S src/main/res)
packages=gov.nih.nlm.utility:gov.nih.nlm.wiser.referenceEngine:gov.nih.nlm.wiser.utility
for scope in main test; do
    [ "$scope" = main ] && dest=$t/classes || dest=$t/test-classes
    for aar in "$t/aar/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        x=$t/aar/x/$scope/$(basename "$aar" .aar)
        mkdir -p "$x"
        (cd "$x" && jar xf "$aar")
        for j in "$x/classes.jar" "$x"/libs/*.jar; do
            [ -e "$j" ] && (cd "$dest" && jar xf "$j")
        done
        rm -rf "$dest/META-INF"
        if [ "$scope" = main ] && [ -d "$x/res" ]; then
            # aapt 1 reads neither <id name=".."/> nor android:lStar
            find "$x/res" -name '*.xml' -path '*values*' -exec sed -i -E \
                -e 's#<id name="([^"]*)"( */>|></id>)#<item type="id" name="\1"/>#g' \
                -e 's#<attr name="android:lStar"/>##g' {} +
            res+=(-S "$x/res")
            p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
            [ -n "$p" ] && packages=$packages:$p
        fi
    done
done

rm -f "$t/erg.db"
python3 - "$t/erg.db" src/main/sql/sample.sql <<'PY'
import sqlite3, sys, zlib
db = sqlite3.connect(sys.argv[1])
db.create_function('zlib', 1, lambda text: zlib.compress(text.encode('utf-8')))
with open(sys.argv[2], encoding='utf-8') as sql:
    db.executescript(sql.read())
db.commit()
PY
(cd "$t" && jar cfM assets/dump.bin erg.db)

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$framework" \
    "${res[@]}" --custom-package gov.nih.nlm.wiser.common --extra-packages "$packages" \
    -A "$t/assets" -J "$t/generated-sources/r" -F "$t/resources.ap_"

# core reads ColorStateListItem_android_lStar, which aapt 1 can't declare: point it at lStar
for r in $(grep -rl 'ColorStateListItem_lStar=' "$t/generated-sources/r"); do
    i=$(sed -n 's/.*ColorStateListItem_lStar=\([0-9]*\);.*/\1/p' "$r")
    sed -i "s/\(public static final int ColorStateListItem_lStar=$i;\)/\1 public static final int ColorStateListItem_android_lStar=$i;/" "$r"
done

