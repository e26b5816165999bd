package co.valmera.app.data.model.common

class InAppRoadblockDataModel
