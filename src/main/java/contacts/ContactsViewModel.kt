/*
 * Sends contacts picked by the user to the server as students, faculty, caretakers, tutors or a
 * parent, and reports the outcome through LiveData. Each add method posts loading to
 * _studentsResult and builds a Gson JsonObject with one of the build*Request helpers. It then
 * subscribes to a DataManager call on the io scheduler, with results delivered on the ui
 * scheduler. Success handlers show a message or a count of rejected contacts and post success.
 * Error handlers post a failure, pack the original arguments into a Bundle and pass it to
 * handleError with a string tag, and onAuthRefreshed reads that tag and bundle back to replay the
 * matching add method, so every tag and key written in an error handler must match its case there.
 */
package contacts

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.contact.ContactModel
import co.valmera.app.data.model.student.AddStudentErrorModel
import co.valmera.app.data.model.student.ContactErrorModel
import co.valmera.app.data.model.student.StudentErrorModel
import co.valmera.app.data.model.tutordashboard.AddFacultyContactsModel
import co.valmera.app.data.model.videostore.overview.faculty.FacultyAddedResponseModel
import co.valmera.app.data.model.videostore.overview.faculty.FacultyInvalidContactsModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.nick.ttqov.R
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.mvp.CommonView
import app.mvp.Resource
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import app.ui.view.ViewUtils
import javax.inject.Inject

/**
 * One result stream, studentsResult, is shared by every kind of add, so observers only see the
 * state of whichever request finished last. Calls such as handleError, which this class does not
 * define, come from CommonView and are implemented by base.
 */
class ContactsViewModel @Inject constructor(
    val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    val base: BaseView
) : ViewModel(), CommonView by base {


    /**
     * Sent only with the student, student retry and batch faculty requests. It is read when each
     * request starts, so it must be set before those calls; a null is passed through as is.
     */
    var token: String? = null
    /**
     * Read by the request builders at the moment each add method runs, and every contact in one
     * request gets this same code. A null value is stored in the JSON as JsonNull.
     */
    var countryCode: String? = null

    /**
     * Gives base a reference to this ViewModel at construction, before any request can start.
     */
    init {
        base.attachView(this)
    }

    /**
     * Replaced only by handleAddFacultyBatchSuccess when the response carries a faculty error,
     * with coownersDataAddedNow or an empty list when that is null; every other response leaves it
     * unchanged.
     */
    var coowners = ArrayList<NameId>()

    /**
     * Each of these three holds the mode passed to its own add method and is written before the
     * request starts, so a replay can pass the same value back.
     */
    private var studentsAuthMode = FROM_EXCEL
    private var facultyBatchAuthMode = FROM_EXCEL
    private var facultyCourseAuthMode = FROM_EXCEL

    /**
     * Carries loading, success(null) and failure for every add in this class; success never holds
     * data, so observers only learn that a request finished.
     */
    private var _studentsResult = MutableLiveData<Resource<ArrayList<StudentBaseModel>>>()
    val studentsResult: LiveData<Resource<ArrayList<StudentBaseModel>>>
        get() = _studentsResult

    /**
     * Set only when the first student add returns a per-contact error model; that branch does not
     * update _studentsResult, which then stays at loading.
     */
    private var _studentErrorResult = MutableLiveData<Resource<StudentErrorModel>>()
    val studentErrorResult: LiveData<Resource<StudentErrorModel>>
        get() = _studentErrorResult

    companion object {
        /**
         * Default mode for the three add methods that take one and the starting value of the three
         * auth mode fields; it goes out as addFromContact or addFromContacts.
         */
        private const val FROM_EXCEL = 0
    }


    //parent
    fun addParentContact(contact: ContactModel?, studentId: Int) {
        // LiveData.value must be assigned on the main thread, so this method must be called from
        // the main thread.
        _studentsResult.value = Resource.loading()
        compositeDisposable.add(
            dataManager.addParentContacts(
                dataManager.getAuthHeader(),
                buildParentContactRequest(contact, countryCode), studentId
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> handleParentAddedSuccess(response) },
                    { error -> handleAddParentContactsError(contact, studentId, error) }
                )
        )
    }

    /**
     * The response body is ignored: any successful call counts as added.
     */
    fun handleParentAddedSuccess(response: BaseResponseModel) {
        base.showMessage(resId = R.string.parent_added_successfully)
        _studentsResult.value = Resource.success(null)
    }

    private fun handleAddParentContactsError(
        contact: ContactModel?,
        studentId: Int,
        error: Throwable
    ) {
        // Failure is posted before handleError runs, so observers see it even if onAuthRefreshed
        // later replays the call.
        _studentsResult.value = Resource.exception(Exception("Error Occurred"))
        // param_contact and param_student_id are the keys the Add_Parent_Contacts_API case reads
        // back; a null contact is stored as null and replayed as null.
        val bundle = Bundle().apply {
            putParcelable("param_contact", contact)
            putInt("param_student_id", studentId)
        }
        // The safe cast turns any non-Retrofit error into null, so handleError gets no
        // RetrofitException for it.
        handleError(
            (error as? RetrofitException),
            bundle,
            "Add_Parent_Contacts_API"
        )
    }

    //Students part
    fun addStudentsFromContacts(contacts: ArrayList<ContactModel>, authmode: Int = FROM_EXCEL) {
        _studentsResult.value = Resource.loading()
        // Stored before the call, so a replay uses the mode of this latest attempt.
        studentsAuthMode = authmode
        compositeDisposable.add(
            dataManager.addStudentContacts(
                dataManager.getAuthHeader(),
                token,
                buildStudentContactsRequest(contacts, countryCode, authmode)
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> handleAddStudentsResponse(response) },
                    { error -> handleAddStudentsContactsError(contacts, error) }
                )
        )
    }

    /**
     * The only branch point is whether the nested errorModel is null, so a missing addStudentError
     * also counts as full success.
     */
    fun handleAddStudentsResponse(response: AddStudentErrorModel) {
        if (response.addStudentError?.errorModel == null) {
            base.showMessage(resId = R.string.students_added_successfully)
            _studentsResult.value = Resource.success(null)
        } else {
            // The request itself worked, so the error model is delivered as a success of
            // studentErrorResult.
            _studentErrorResult.value = Resource.success(response.addStudentError?.errorModel)
        }
    }

    private fun handleAddStudentsContactsError(
        contacts: ArrayList<ContactModel>,
        error: Throwable
    ) {
        _studentsResult.value = Resource.exception(Exception("Error Occurred"))
        val bundle = Bundle().apply {
            // Only the contacts are saved; during a replay, the mode is read from
            // studentsAuthMode.
            putParcelableArrayList("param_contact", contacts)
        }
        handleError(
            (error as? RetrofitException),
            bundle,
            "Add_Students_Contacts_API"
        )
    }

    /**
     * Takes no auth mode, and its success handler ignores any error model in the response.
     */
    fun retryAddStudentsFromContacts(contacts: ArrayList<ContactErrorModel>) {
        _studentsResult.value = Resource.loading()
        compositeDisposable.add(
            dataManager.retryAddStudentContacts(
                dataManager.getAuthHeader(),
                token,
                buildStudentErrorContactsRequest(contacts)
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> handleAddStudentsRetrySuccess(response) },
                    { error -> handleAddStudentsRetryError(contacts, error) }
                )
        )
    }

    /**
     * Always reports success, even when the response carries errors or is null.
     */
    fun handleAddStudentsRetrySuccess(response: AddStudentErrorModel?) {
        base.showMessage(resId = R.string.students_added_successfully)
        _studentsResult.value = Resource.success(null)
    }

    private fun handleAddStudentsRetryError(
        contacts: ArrayList<ContactErrorModel>,
        error: Throwable
    ) {
        _studentsResult.value = Resource.exception(Exception("Error Occurred"))
        val bundle = Bundle().apply {
            putParcelableArrayList("param_contact", contacts)
        }
        // This stores ContactErrorModel items under its own tag, so onAuthRefreshed replays the
        // retry endpoint.
        handleError(
            (error as? RetrofitException),
            bundle,
            "Retry_Add_Students_Contacts_API"
        )
    }

    /**
     * Builds {studentContacts: [...], addFromContact: mode}. Names are sent as given, without the
     * character stripping that the faculty, tutor and parent builders apply.
     */
    fun buildStudentContactsRequest(
        contacts: ArrayList<ContactModel>,
        countryCode: String?,
        addFromContact: Int
    ): JsonObject {
        val requestParams = JsonObject()
        val studentContacts = JsonArray()
        for (contact in contacts) {
            val contactObject = JsonObject()
            contactObject.putString("name", contact.name)
            // Non-digits are removed, e.g. "+1 (555) 010-9999" becomes "15550109999". A null
            // mobile stays null and is stored as JsonNull, and the trim after the regex has
            // nothing left to remove.
            contactObject.putString("mobile", contact.mobile?.replace("[^0-9]".toRegex(), "")?.trim { it <= ' ' })
            contactObject.putString("countryCode", countryCode)

            // The object is appended before the email is added. The email still appears in the
            // output because the same JsonObject instance is mutated in place.
            studentContacts.append(contactObject)
            // A null or rejected email leaves the key out entirely rather than sending it empty.
            if (ViewUtils.isValidEmail(contact.email))
                contactObject.putString("email", contact.email)
        }
        requestParams.putElement("studentContacts", studentContacts)
        // The key here is the singular addFromContact; the faculty builder uses addFromContacts.
        requestParams.putNumber("addFromContact", addFromContact)
        return requestParams
    }

    //Faculty part
    fun addFacultyBatchContacts(contacts: ArrayList<ContactModel>, authMode: Int = FROM_EXCEL) {
        _studentsResult.value = Resource.loading()
        // Batch and course faculty adds keep separate modes, so replaying one never picks up the
        // other's mode.
        facultyBatchAuthMode = authMode
        compositeDisposable.add(
            dataManager.addFacultyContacts(
                dataManager.getAuthHeader(),
                token,
                buildFacultyContactsRequest(contacts, countryCode, authMode)
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> handleAddFacultyBatchSuccess(response) },
                    { error -> handleAddFacultyBatchError(contacts, error) }
                )
        )
    }

    /**
     * Duplicate and invalid entries are counted together: with 2 duplicates and 1 invalid contact,
     * showCountMessage gets "3". An error object whose lists are both empty shows nothing, and
     * success(null) is posted in every case.
     */
    fun handleAddFacultyBatchSuccess(addFacultyErrorModel: AddFacultyContactsModel) {
        if (addFacultyErrorModel.addFacultyError == null) {
            base.showMessage(resId = R.string.faculty_added_successfuly)
        } else {
            // Replaced before the lists are checked, so a later read of coowners sees only this
            // response's value.
            coowners =
                addFacultyErrorModel.addFacultyError?.coownersDataAddedNow ?: ArrayList<NameId>()
            val errorList = ArrayList<Any?>()
            val duplicateList = addFacultyErrorModel.addFacultyError?.duplicateFaculty
            if (duplicateList != null && duplicateList.size > 0) {
                errorList.addAll(duplicateList)
            }

            val invalidList = addFacultyErrorModel.addFacultyError?.invalidContacts
            if (invalidList != null && invalidList.size > 0) {
                errorList.addAll(invalidList)
            }

            if (errorList.size > 0) {
                base.showCountMessage(
                    errorList.size.toString(),
                    R.string.x_faculty_couldnt_added
                )
            }
        }
        _studentsResult.value = Resource.success(null)
    }

    private fun handleAddFacultyBatchError(
        contacts: ArrayList<ContactModel>,
        error: Throwable
    ) {
        _studentsResult.value = Resource.exception(Exception("Error Occurred"))
        val bundle = Bundle().apply {
            putParcelableArrayList("param_contact", contacts)
        }
        // onAuthRefreshed matches tags exactly, including case, so this upper-case tag must be
        // spelled the same there.
        handleError(
            (error as? RetrofitException),
            bundle,
            "ADD_FACULTY_BATCH_CONTACTS_API"
        )
    }

    /**
     * Sends to a course-specific call keyed by courseId without the token; the body is built the
     * same way as for the batch add.
     */
    fun addFacultyCourseContacts(
        contacts: ArrayList<ContactModel>,
        courseId: Int,
        authMode: Int = FROM_EXCEL
    ) {
        _studentsResult.value = Resource.loading()
        facultyCourseAuthMode = authMode
        compositeDisposable.add(
            dataManager.addFacultyCourseContacts(
                dataManager.getAuthHeader(),
                courseId,
                buildFacultyContactsRequest(contacts, countryCode, authMode)
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> handleAddFacultyCourseSuccess(response) },
                    { error -> handleAddFacultyCourseError(contacts, courseId, error) }
                )
        )
    }

    /**
     * Only invalidContactsList is counted here. A facultyAddedDataModel with no invalid entries
     * shows no message at all.
     */
    fun handleAddFacultyCourseSuccess(addFacultyErrorModel: FacultyAddedResponseModel) {
        if (addFacultyErrorModel.facultyAddedDataModel == null)
            base.showMessage(resId = R.string.faculty_added_successfuly)
        else {
            val errorList = ArrayList<FacultyInvalidContactsModel?>()

            val invalidList = addFacultyErrorModel.facultyAddedDataModel?.invalidContactsList
            if (invalidList != null && invalidList.size > 0) {
                errorList.addAll(invalidList)
            }

            if (errorList.size > 0) {
                base.showCountMessage(
                    errorList.size.toString(),
                    R.string.x_faculty_couldnt_added
                )
            }
        }
        _studentsResult.value = Resource.success(null)
    }

    private fun handleAddFacultyCourseError(
        contacts: ArrayList<ContactModel>,
        courseId: Int,
        error: Throwable
    ) {
        _studentsResult.value = Resource.exception(Exception("Error Occurred"))
        val bundle = Bundle().apply {
            putParcelableArrayList("param_contact", contacts)
            // Written next to the contacts so the replay can rebuild the same course call.
            putInt("param_course_id", courseId)
        }
        handleError(
            (error as? RetrofitException),
            bundle,
            "ADD_FACULTY_COURSE_CONTACTS_API"
        )
    }

    /**
     * Same shape as the student builder but under tutorContacts and addFromContacts. Names lose
     * every character other than ASCII letters, digits and space, e.g. "O'Neil-Ray Jr." becomes
     * "ONeilRay Jr".
     */
    fun buildFacultyContactsRequest(
        contacts: ArrayList<ContactModel>,
        countryCode: String?,
        addFromContact: Int
    ): JsonObject {
        val requestParams = JsonObject()
        val facultyContacts = JsonArray()
        for (contact in contacts) {
            val contactObject = JsonObject()
            // The trim removes spaces left at either end after stripping, e.g. " .Ann " becomes "
            // Ann " and then "Ann".
            contactObject.putString("name", contact.name.replace("[^a-zA-Z0-9 ]".toRegex(), "").trim { it <= ' ' })
            contactObject.putString("mobile", contact.mobile?.replace("[^0-9]".toRegex(), "")?.trim { it <= ' ' })
            if (ViewUtils.isValidEmail(contact.email)) {
                contactObject.putString("email", contact.email)
            }
            contactObject.putString("countryCode", countryCode)
            facultyContacts.append(contactObject)
        }
        requestParams.putElement("tutorContacts", facultyContacts)
        requestParams.putNumber("addFromContacts", addFromContact)
        return requestParams
    }

    /**
     * Used by both caretaker and tutor adds. Each entry nests phone, email and country code as
     * {name, contact: {countryCode, mobile, email}}, and no mode field is sent.
     */
    fun buildTutorContactsRequest(contacts: ArrayList<ContactModel>, countryCode: String?): JsonObject {
        val requestParams = JsonObject()

        val tutorContacts = JsonArray()
        for (contact in contacts) {
            val contactObject = JsonObject()
            contactObject.putString("name", contact.name.replace("[^a-zA-Z0-9 ]".toRegex(), "").trim { it <= ' ' })
            val contactDetails = JsonObject()
            contactDetails.putString("countryCode", countryCode)
            // A null mobile leaves the key out here, whereas the other builders store it as
            // JsonNull.
            contact.mobile?.let {
                // After stripping, one leading zero is removed, e.g. "0987 654" becomes "0987654"
                // and then "987654". Only the first zero goes, so "00987" becomes "0987".
                var mobile = it.replace("[^0-9]".toRegex(), "").trim { it <= ' ' }
                if (mobile.startsWith("0")) {
                    mobile = mobile.substring(1)
                }
                contactDetails.putString("mobile", mobile)
            }
            if (ViewUtils.isValidEmail(contact.email)) {
                contactDetails.putString("email", contact.email)
            }
            // addProperty replaces the value already stored under countryCode, so the object still
            // holds that key once.
            contactDetails.putString("countryCode", countryCode)
            contactObject.putElement("contact", contactDetails)
            tutorContacts.append(contactObject)
        }
        requestParams.putElement("tutorContacts", tutorContacts)
        return requestParams
    }

    /**
     * Serializes the whole list with Gson and stores the result as a string property, so
     * studentContacts arrives as JSON text inside a string, not as an array; a null list becomes
     * the text "null".
     */
    fun buildStudentErrorContactsRequest(contacts: ArrayList<ContactErrorModel>?): JsonObject {
        val requestParams = JsonObject()
        val gson = Gson()
        val jsonString = gson.toJson(contacts)
        requestParams.putString("studentContacts", jsonString)
        return requestParams
    }

    /**
     * Builds a flat object for one contact. With a null contact, name and mobile become JsonNull,
     * and email is added only if ViewUtils.isValidEmail accepts a null.
     */
    fun buildParentContactRequest(contact: ContactModel?, countryCode: String?): JsonObject {
        val requestParams = JsonObject()
        requestParams.putString("name", contact?.name?.replace("[^a-zA-Z0-9 ]".toRegex(), "")?.trim { it <= ' ' })
        requestParams.putString("mobile", contact?.mobile?.replace("[^0-9]".toRegex(), "")?.trim { it <= ' ' })
        if (ViewUtils.isValidEmail(contact?.email))
            requestParams.putString("email", contact?.email)
        requestParams.putString("countryCode", countryCode)
        return requestParams
    }

    /**
     * Unknown or null tags do nothing, and so does any case whose bundle or contact list is
     * missing.
     */
    override fun onAuthRefreshed(bundle: Bundle?, apiTag: String?) {
        // Retries reuse the auth mode of the last call made through the same path.
        apiTag?.let { tag ->
            when (tag) {
                "Add_Students_Contacts_API" -> bundle?.getParcelableArrayList<ContactModel>(
                    "param_contact"
                )?.let { contact ->
                    addStudentsFromContacts(contact, studentsAuthMode)
                }
                "Retry_Add_Students_Contacts_API" -> bundle?.getParcelableArrayList<ContactErrorModel>(
                    "param_contact"
                )?.let { contact ->
                    retryAddStudentsFromContacts(contact)
                }
                "ADD_FACULTY_BATCH_CONTACTS_API" -> bundle?.getParcelableArrayList<ContactModel>(
                    "param_contact"
                )?.let { contact ->
                    addFacultyBatchContacts(contact, facultyBatchAuthMode)
                }
                "ADD_FACULTY_COURSE_CONTACTS_API" -> {
                    val retryData = bundle?.getParcelableArrayList<ContactModel>("param_contact")
                    val courseId = bundle?.getInt("param_course_id")
                    // courseId is null only when the bundle is, so this check guards both a
                    // missing bundle and a missing list.
                    if (retryData != null && courseId != null) {
                        addFacultyCourseContacts(retryData, courseId, facultyCourseAuthMode)
                    }
                }
                "Add_Parent_Contacts_API" -> {
                    // A bundle without param_student_id would replay with studentId 0, because
                    // getInt defaults to 0.
                    bundle?.let { data ->
                        val studentId = data.getInt("param_student_id")
                        addParentContact(data.getParcelable("param_contact"), studentId)
                    }
                }
                "ADD_CARETAKER_FROM_CONTACTS_API" -> {
                    bundle?.getParcelableArrayList<ContactModel>("param_contact")?.let { contact ->
                        addCaretakerFromContacts(contact)
                    }
                }
                "ADD_ENQUIRY_CARETAKER_FROM_CONTACTS_API" -> {
                    // This tag is the one handleAddTutorContactsError writes, so it replays
                    // addTutorContacts rather than the caretaker add.
                    bundle?.getParcelableArrayList<ContactModel>("param_contact")?.let { contact ->
                        addTutorContacts(contact)
                    }
                }
            }
        }
    }

    /**
     * Uses neither token nor an auth mode, and the body has the nested tutor shape.
     */
    fun addCaretakerFromContacts(contact: ArrayList<ContactModel>) {
        _studentsResult.value = Resource.loading()
        compositeDisposable.add(
            dataManager.addCaretakerContacts(
                dataManager.getAuthHeader(),
                buildTutorContactsRequest(contact, countryCode)
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> handleAddCaretakerSuccess(response) },
                    { error -> handleAddCaretakerError(contact, error) }
                )
        )
    }

    /**
     * Counts rejected contacts the same way as the faculty batch handler, but does not touch
     * coowners and uses the caretaker message strings.
     */
    private fun handleAddCaretakerSuccess(addFacultyErrorModel: AddFacultyContactsModel) {
        if (addFacultyErrorModel.addFacultyError == null) {
            base.showMessage(resId = R.string.caretaker_added_successfully)
        } else {
            val errorList = ArrayList<Any?>()
            val duplicateList = addFacultyErrorModel.addFacultyError?.duplicateFaculty
            if (duplicateList != null && duplicateList.size > 0) {
                errorList.addAll(duplicateList)
            }

            val invalidList = addFacultyErrorModel.addFacultyError?.invalidContacts
            if (invalidList != null && invalidList.size > 0) {
                errorList.addAll(invalidList)
            }

            if (errorList.size > 0) {
                base.showCountMessage(
                    errorList.size.toString(),
                    R.string.caretaker_could_not_added
                )
            }
        }
        _studentsResult.value = Resource.success(null)
    }

    private fun handleAddCaretakerError(
        contact: ArrayList<ContactModel>,
        error: Throwable
    ) {
        // Posts Resource.error with an Error, while the other failure handlers post
        // Resource.exception, so observers receive a different failure kind for caretaker adds.
        _studentsResult.value = Resource.error(Error("Error Occurred"))
        val bundle = Bundle().apply {
            putParcelableArrayList("param_contact", contact)
        }
        handleError(
            (error as? RetrofitException),
            bundle,
            "ADD_CARETAKER_FROM_CONTACTS_API"
        )
    }


    /**
     * Same request body as addCaretakerFromContacts, sent through dataManager.addTutorContacts
     * instead.
     */
    fun addTutorContacts(contact: ArrayList<ContactModel>) {
        _studentsResult.value = Resource.loading()
        compositeDisposable.add(
            dataManager.addTutorContacts(
                dataManager.getAuthHeader(),
                buildTutorContactsRequest(contact, countryCode)
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> handleAddTutorContactsSuccess(response) },
                    { error -> handleAddTutorContactsError(contact, error) }
                )
        )
    }

    /**
     * Reports with the caretaker success and failure strings, and counts duplicate and invalid
     * entries together.
     */
    private fun handleAddTutorContactsSuccess(addFacultyErrorModel: AddFacultyContactsModel) {
        if (addFacultyErrorModel.addFacultyError == null) {
            base.showMessage(resId = R.string.caretaker_added_successfully)
        } else {
            val errorList = ArrayList<Any?>()
            val duplicateList = addFacultyErrorModel.addFacultyError?.duplicateFaculty
            if (duplicateList != null && duplicateList.size > 0) {
                errorList.addAll(duplicateList)
            }

            val invalidList = addFacultyErrorModel.addFacultyError?.invalidContacts
            if (invalidList != null && invalidList.size > 0) {
                errorList.addAll(invalidList)
            }

            if (errorList.size > 0) {
                base.showCountMessage(
                    errorList.size.toString(),
                    R.string.caretaker_could_not_added
                )
            }
        }
        _studentsResult.value = Resource.success(null)
    }

    private fun handleAddTutorContactsError(
        contact: ArrayList<ContactModel>,
        error: Throwable
    ) {
        _studentsResult.value = Resource.exception(Exception("Error Occurred"))
        val bundle = Bundle().apply {
            putParcelableArrayList("param_contact", contact)
        }
        handleError(
            (error as? RetrofitException),
            bundle,
            "ADD_ENQUIRY_CARETAKER_FROM_CONTACTS_API"
        )
    }
}

// students: the Gson calls the request builders use under these names.
private fun JsonObject.putString(key: String, value: String?) = addProperty(key, value)
/**
 * addProperty with a Number stores a JSON number, so FROM_EXCEL goes out as 0, not "0".
 */
private fun JsonObject.putNumber(key: String, value: Number) = addProperty(key, value)
private fun JsonObject.putElement(key: String, value: com.google.gson.JsonElement) = add(key, value)
/**
 * Adds to the end of the array, so contacts keep the order of the input list.
 */
private fun JsonArray.append(value: com.google.gson.JsonElement) = add(value)
