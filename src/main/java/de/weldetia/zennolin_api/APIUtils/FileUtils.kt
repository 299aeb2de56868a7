package de.weldetia.zennolin_api.APIUtils
