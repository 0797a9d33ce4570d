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

# MariaDB (data sources of 003_dal), on localhost:3306; database, account and password are those of
# webapp/src/main/resources/config/jdbc.properties; then every module's schema files
# (*/src/main/resources/db/mysql/*.sql, in module order) are loaded.
root="$(cd "$(dirname "$0")/.." && pwd)"
setting() { sed -n "s/^$1=//p" "$root/webapp/src/main/resources/config/jdbc.properties" | tr -d '\r'; }
db_name="$(setting jdbc.database)"; db_user="$(setting jdbc.username)"; db_password="$(setting jdbc.password)"
if ! command -v mariadbd >/dev/null 2>&1 && ! command -v mysqld >/dev/null 2>&1; then
  [ -n "$(find /var/lib/apt/lists -name '*Packages*' -print -quit 2>/dev/null)" ] || apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server mariadb-client
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
  service mariadb start >/dev/null 2>&1 || (mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld && nohup mysqld_safe >/dev/null 2>&1 &)
fi
for i in $(seq 1 60); do
  mariadb-admin ping >/dev/null 2>&1 && break
  [ "$i" = 60 ] && { echo "MariaDB did not answer on localhost" >&2; exit 1; }
  sleep 1
done
mariadb <<SQL
CREATE DATABASE IF NOT EXISTS \`$db_name\` DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$db_user'@'localhost' IDENTIFIED BY '$db_password';
CREATE USER IF NOT EXISTS '$db_user'@'127.0.0.1' IDENTIFIED BY '$db_password';
GRANT ALL PRIVILEGES ON \`$db_name\`.* TO '$db_user'@'localhost';
GRANT ALL PRIVILEGES ON \`$db_name\`.* TO '$db_user'@'127.0.0.1';
SQL
for module in stubs 002_core 003_dal 001_base 004_web webapp; do
  for schema in "$root/$module"/src/main/resources/db/mysql/*.sql; do
    [ -f "$schema" ] && mariadb "$db_name" < "$schema"
  done
done
true
