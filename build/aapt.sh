#!/usr/bin/env bash
# Makes R.java (app package, the project packages that use its R, and each AAR package with
# resources) and the resource apk target/app.ap_ with Debian's aapt (v1).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
OUT="$T/generated-sources/r"
rm -rf "$OUT"; mkdir -p "$OUT"
# project packages that use the app's R without checking one in
PKGS="com.cysanix.cloudinterview:com.cysanix.cloudlive:com.cysanix.android.dialog:com.cysanix.android.view:jobs.android.livechannel:jobs.android.aiinterview:com.netease.nim.uikit:com.cysanix.aiinterview:com.cysanix.livechannel:jobs.android.speedtest"
RES=()
for d in "$T"/aar/*/; do
  if [ -d "$d/res" ]; then RES+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS="$PKGS:$p"
  fi
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" "${ASSETS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$OUT" --extra-packages "$PKGS" -F "$T/app.ap_"
