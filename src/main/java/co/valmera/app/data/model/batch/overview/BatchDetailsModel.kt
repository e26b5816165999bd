package co.valmera.app.data.model.batch.overview

class BatchDetailsModel {

    /** The live-class purchase card, parsed on its own from a JSON string. */
    class LiveCard
}
