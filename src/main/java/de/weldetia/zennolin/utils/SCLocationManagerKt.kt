package de.weldetia.zennolin.utils
