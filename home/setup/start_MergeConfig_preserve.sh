#!/bin/sh
# Installer step (installation.MergeConfig_preserve runs it through bin/unix/oistart; the installer's
# BathFiles action first puts TGH=<install dir> in front). Merges the configs: the user's in
# $TGH/config, the ones the replaced installation shipped ($TGH/setup/config.zip) and the ones this
# installation brings ($TGH/setup/config), which then become $TGH/config, keeping the user's
# changes. Log: $TGH/setup/MergeConfig.log
java -cp "$CLASSPATH:$TGH/lib/*" mergeConfig.Main -original "$TGH/setup/config.zip" -client "$TGH/config" \
  -new "$TGH/setup/config" -log "$TGH/setup/MergeConfig.log" -preserve -delOriginal -delClient \
  -rename "$TGH/setup/config" "$TGH/config"
