package de.weldetia.zennolin_api.connection.socket
