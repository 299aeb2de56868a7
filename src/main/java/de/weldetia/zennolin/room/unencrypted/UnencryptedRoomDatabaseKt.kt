package de.weldetia.zennolin.room.unencrypted
