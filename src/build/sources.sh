#!/usr/bin/env bash
# Links the files of src/main/java that the build compiles into $1/listed-src, the build's source directory:
# those listed in src/build/sources.txt (one path a line, relative to src/main/java), or all with $2 = all.
set -euo pipefail
out=$1/listed-src
rm -rf "$out"; mkdir -p "$out"
if [[ ${2:-listed} == all ]]; then
  (cd src/main/java && find . -name '*.kt' -o -name '*.java' | sed 's#^\./##')
else
  cat src/build/sources.txt
fi | sort -u | while read -r f; do
  [[ -n $f && $f != \#* ]] || continue
  mkdir -p "$out/$(dirname "$f")"
  ln -s "$PWD/src/main/java/$f" "$out/$f"
done
