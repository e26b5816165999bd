package co.valmera.app.data.model.base

/**
 * Declares a class without fields or methods; instances carry no data.
 */
class NameIdModelV1
