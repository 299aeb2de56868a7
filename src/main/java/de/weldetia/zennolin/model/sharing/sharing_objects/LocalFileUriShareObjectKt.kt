package de.weldetia.zennolin.model.sharing.sharing_objects
