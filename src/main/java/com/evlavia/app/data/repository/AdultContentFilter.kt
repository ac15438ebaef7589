package com.evlavia.app.data.repository

import com.evlavia.app.data.model.Category

/**
 * Filtro de contenido para adultos a nivel de repositorio.
 *
 * Regex para capturar variantes: "adulto", "adultos",
 * "xxx", "+18", "hentai", "onlyfans", etc.
 */
object AdultContentFilter {

    /**
     * Case-insensitive substring match, so "adult" also covers "Adultos", and "+" is escaped to
     * match "+18" literally.
     */
    private val ADULT_PATTERN = Regex(
        "adult|adulto|xxx|\\+18|hentai|onlyfans|porn",
        RegexOption.IGNORE_CASE
    )

    /** Verifica si una categoria es de contenido para adultos */
    fun isAdultCategory(category: Category): Boolean {
        return ADULT_PATTERN.containsMatchIn(category.categoryName)
    }

    /** Filtra una lista de categorias removiendo adultos */
    fun filterCategories(categories: List<Category>): List<Category> {
        return categories.filterNot { isAdultCategory(it) }
    }

    /** Obtiene los IDs de categorias de adultos (para filtrar streams) */
    fun adultCategoryIds(categories: List<Category>): Set<String> {
        // The Set drops duplicates, so categories sharing an id yield it once.
        return categories
            .filter { isAdultCategory(it) }
            .map { it.categoryId }
            .toSet()
    }
}
