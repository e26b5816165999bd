package co.valmera.app.data.model.grow.videos

import com.google.gson.annotations.SerializedName

/** One scene of a video template: its name and the texts shown in it. */
data class Scene(
    @SerializedName("sceneId") var sceneId: String? = null,
    @SerializedName("sceneName") var sceneName: String? = null,
    @SerializedName("elements") var elements: ArrayList<SceneElement>? = null
)
