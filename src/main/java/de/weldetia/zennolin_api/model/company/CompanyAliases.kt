package de.weldetia.zennolin_api.model.company
