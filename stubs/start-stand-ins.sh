#!/usr/bin/env bash
# Starts the stand-ins the app talks to on this machine: the platform HTTP server (stubs/platform,
# port 80) and Debian's prosody as the chat server (port 5222). Installs prosody when missing.
# Running it again while both listen does nothing.
set -eu
cd "$(dirname "$0")/.."
listening() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
if ! command -v prosody >/dev/null; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq prosody >/dev/null
fi
mkdir -p /tmp/qixiuwang-prosody
if ! listening 5222; then
  nohup prosody --config "$PWD/stubs/prosody/prosody.cfg.lua" -F >/tmp/qixiuwang-prosody/out.log 2>&1 &
fi
if ! listening 80; then
  nohup java stubs/platform/PlatformServer.java 80 stubs/platform/data.txt >/tmp/qixiuwang-platform.log 2>&1 &
fi
for i in $(seq 60); do
  if listening 5222 && listening 80; then
    # the platform's seeded accounts get their chat accounts too (password = login code)
    grep -P '^account\t' stubs/platform/data.txt | while IFS=$'\t' read -r _ user code; do
      prosodyctl --config "$PWD/stubs/prosody/prosody.cfg.lua" register "$user" localhost "$code" >/dev/null 2>&1 || true
    done
    exit 0
  fi
  sleep 1
done
echo "stand-ins did not start; see /tmp/qixiuwang-prosody/ and /tmp/qixiuwang-platform.log" >&2
exit 1
