package co.valmera.app.data.model.dynamicStore

class DynamicStoreTabsModel
