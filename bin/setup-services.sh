#!/usr/bin/env bash
# Installs and starts the services the tests and the application use, on this machine (Debian, as root).
set -euo pipefail

# memcached (cache and cache-backed sessions), on localhost:11211
if ! command -v memcached >/dev/null 2>&1; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq memcached
fi
if ! (exec 3<>/dev/tcp/127.0.0.1/11211) 2>/dev/null; then
  memcached -d -u memcache -l 127.0.0.1 -p 11211 -m 64
fi
for i in $(seq 1 30); do
  if (exec 3<>/dev/tcp/127.0.0.1/11211; printf 'version\r\n' >&3; read -t 2 line <&3; [[ $line == VERSION* ]]) 2>/dev/null; then
    break
  fi
  [ "$i" = 30 ] && { echo "memcached did not answer on 127.0.0.1:11211" >&2; exit 1; }
  sleep 1
done
