package de.weldetia.zennolin.repository.loading.page
