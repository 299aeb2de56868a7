package de.weldetia.zennolin_api.model.socket.object_changed
