package de.weldetia.zennolin.model.sharing.bases
