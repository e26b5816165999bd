// Piece of tutor/home/HomeScreensViewModel.kt, out of the build: the calls whose endpoints ApiService does not declare (profile action by tab icon,
// action status, update status of a file), and the tab badges (ValmeraApplication's tab badge manager).


    fun fetchProfile(tabIcon: String?) {
        base.setLoading(true)
        // A selected org id of -1 is sent as null; any other id is sent as it is.
        compositeDisposable.add(dataManager.getProfile(dataManager.getAccessToken(), tabIcon, when (dataManager.getSelectedOrgId()) {
            -1 -> null
            else -> dataManager.getSelectedOrgId()
        }).subscribeOn(
            schedulerProvider.io()
        ).observeOn(
            schedulerProvider.ui()
        ).subscribe({
            // On success, loading ends and the response's message is shown as a toast; the error
            // branch below only ends loading and shows nothing.
            base.setLoading(false)
            base.showToast(it.message)
        },{
            base.setLoading(false)
        })
        )
    }


    fun fetchActionStatus() {
        // Observers see loading first, then success or an error wrapping the RetrofitException, or
        // null when the failure is of another type.
        genericResponseLiveData.value = Resource.loading()
        compositeDisposable.add(dataManager.getActionStatus(dataManager.getAccessToken()).subscribeOn(
            schedulerProvider.io()
        ).observeOn(
            schedulerProvider.ui()
        ).subscribe({
            genericResponseLiveData.value = Resource.success(it)
        }, {
            genericResponseLiveData.value = Resource.error(NetworkErrorWrapper((it as? RetrofitException)))
        })
        )
    }


    fun fetchUpdateStatus(file: String?) {
        // Unlike fetchActionStatus, no loading state is posted first, so updateLiveData only ever
        // receives success or error.
        compositeDisposable.add(dataManager.getUpdateStatus(dataManager.getAccessToken(), file).subscribeOn(
            schedulerProvider.io()
        ).observeOn(
            schedulerProvider.ui()
        ).subscribe({
            updateLiveData.value = Resource.success(it)
        }, {
            updateLiveData.value =
                Resource.error(NetworkErrorWrapper((it as? RetrofitException)))
        })
        )
    }


    fun updateTabBadge(tabPosition: Int) {
        val valmeraApplication = application as? ValmeraApplication
        valmeraApplication?.getTabBadgeManager()?.let {
            // The manager is reset before the badge for tabPosition is fetched again with the
            // token from its own data manager. Nothing happens when the application is not a
            // ValmeraApplication or has no badge manager.
            it.reset()
            it.updateBadge(it.getDataManager().getAccessToken(), tabPosition)
        }
    }

