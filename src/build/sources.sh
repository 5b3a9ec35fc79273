#!/usr/bin/env bash
# Links the files the build compiles into $1/listed-src, the build's source directory: those listed in
# src/build/sources.txt (one path a line: relative to src/main/java, or stubs/src/... from the project root),
# or, with $2 = all, every file of src/main/java and stubs/src.
set -euo pipefail
out=$1/listed-src
rm -rf "$out"; mkdir -p "$out"
if [[ ${2:-listed} == all ]]; then
  (cd src/main/java && find . -name '*.kt' -o -name '*.java' | sed 's#^\./##')
  [[ -d stubs/src ]] && find stubs/src -name '*.kt' -o -name '*.java'
else
  cat src/build/sources.txt
fi | sort -u | while read -r f; do
  [[ -n $f && $f != \#* ]] || continue
  if [[ $f == stubs/src/* ]]; then src=$PWD/$f; rel=${f#stubs/src/}; else src=$PWD/src/main/java/$f; rel=$f; fi
  mkdir -p "$out/$(dirname "$rel")"
  ln -s "$src" "$out/$rel"
done
