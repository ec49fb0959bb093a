#!/usr/bin/env bash
# Starts the app from its launcher under Robolectric against the store's stand-in server,
# writes target/start/page-N.png for each page of the main screen and prints its texts.
cd "$(dirname "$0")/.." && exec mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
