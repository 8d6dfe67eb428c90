#!/usr/bin/env bash
# Builds the app and starts it under Robolectric (its host here), with the back-end stand-in on a
# loopback port; prints each screen and saves it under target/screens/. An optional argument names one
# more activity to open after MainActivity, relative to com.pelrizo.happlaylet (e.g. ui.setting.SettingActivity).
set -euo pipefail
cd "$(dirname "$0")"
exec ./build.sh -q -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dlaunch.open="${1:-}"
