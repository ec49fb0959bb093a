#!/usr/bin/env bash
# Starts the app from its launcher under Robolectric against the store's stand-in server,
# writes target/start/main-screen.png and prints the texts on the main screen.
cd "$(dirname "$0")/.." && exec mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
