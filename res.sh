#!/usr/bin/env bash
# Packages src/main/res and src/main/assets with Debian's aapt into target/apps.ap_ (the apk Robolectric loads).
# res/values/public.xml is written here from R.java, so that every resource gets R.java's id;
# then aapt's own R (target/generated-r) is checked against R.java and the build fails on a mismatch.
set -euo pipefail
cd "$(dirname "$0")"
res=src/main/res
rjava=src/main/java/com/jalvebex/apps/R.java
out=target
mkdir -p "$out"
# type name id, from an R.java (styleable left out: its ids follow from the attrs)
rids() {
  awk '/public static final class/ {t=$5} t!="styleable" && /public static final int [A-Za-z0-9_]+=0x/ {
    sub(/.*int /,""); sub(/;.*/,""); split($0,a,"="); print t, a[1], a[2] }' "$@" | sort
}
rids "$rjava" > "$out/r-java.txt"
# resources defined under res: one file each, plus the values files' entries
{
  for f in "$res"/*/*; do
    d=$(basename "$(dirname "$f")"); t=${d%%-*}
    [ "$t" = values ] && continue
    n=$(basename "$f"); echo "$t ${n%%.*}"
  done
  cat "$res"/*/*.xml | grep -oE '@\+id/[A-Za-z0-9_]+' | sed 's|@+id/|id |'
  cat "$res"/values/*.xml | grep -v '^ *<public \|^ *<item type="id"' | tr '\n' ' ' | grep -oE '<(string|color|dimen|style|integer|bool|array|string-array|integer-array|plurals|drawable|attr|item)( [^>]*)?>' |
    awk '{ tag=substr($1,2); name=""; type=""
      if (match($0,/ name="[^"]+"/)) name=substr($0,RSTART+7,RLENGTH-8)
      if (match($0,/ type="[^"]+"/)) type=substr($0,RSTART+7,RLENGTH-8)
      if (name=="" || name ~ /:/) next
      if (tag=="item") { if (type=="") next; tag=type }
      if (tag ~ /array$/) tag="array"
      if (tag=="style") gsub(/\./,"_",name)
      print tag, name }'
} | sort -u > "$out/res-defined.txt"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<!-- Written by res.sh from R.java: every resource keeps the id that R.java gives it. -->'
  echo '<resources>'
  join <(awk '$1=="id" {print $2}' "$out/r-java.txt" | sort) <(awk '$1=="id" {print $2}' "$out/res-defined.txt") |
    awk '{print "    <item type=\"id\" name=\"" $1 "\"/>"}'
  join <(awk '{print $1 "/" $2, $3}' "$out/r-java.txt" | sort) <(awk '{print $1 "/" $2}' "$out/res-defined.txt" | sort -u) |
    awk '{split($1,a,"/"); print "    <public type=\"" a[1] "\" name=\"" a[2] "\" id=\"" $2 "\"/>"}' | sort -u
  echo '</resources>'
} > "$res/values/public.xml"
rm -rf "$out/generated-r"; mkdir -p "$out/generated-r"
aapt package -f -M src/main/AndroidManifest.xml -S "$res" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -F "$out/apps.ap_" -J "$out/generated-r"
rids $(find "$out/generated-r" -name R.java) > "$out/r-aapt.txt"
bad=$(comm -23 "$out/r-aapt.txt" "$out/r-java.txt")
if [ -n "$bad" ]; then
  echo "res.sh: these resources' ids differ from R.java's (or R.java lacks them):" >&2
  echo "$bad" >&2
  exit 1
fi
