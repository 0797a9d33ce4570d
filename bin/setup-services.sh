#!/usr/bin/env bash
# Installs and starts the services the tests and the application use, on this machine (Debian, as root).
set -euo pipefail
