/*
 * Shows a report form as a scrolling list: a description row at item 0, then one row per question,
 * with the row layout chosen from the question's type. Two lists back it. data holds the rows in
 * display order and decides each row's view type. questionAnswerList holds each question with its
 * answer, and every question holder reads from it by position minus one. Each holder gives its
 * listeners the adapter's pair, the holder and the position. After every row bind,
 * onEnableSubmitReport receives the result of shouldEnableSubmitReportButton. Question rows only
 * line up when the description sits at item 0 of data, which updateDescription puts there.
 */
package com.esri.responder.screen.report.reportForm

import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.R
import com.esri.responder.architecture.database.entity.common.Attachment
import com.esri.responder.architecture.database.entity.mission.Report.Answer
import com.esri.responder.architecture.database.entity.mission.ReportForm.Question
import com.esri.responder.architecture.database.entity.mission.ReportForm.Question.Validation.TextValidation
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.dependencyInjection.getString
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.util.StringUtils
import com.esri.responder.common.util.toLocalAttachment
import com.esri.responder.common.view.recyclerView.AttachmentAdapter
import java.io.File
import java.util.Calendar

/**
 * missionId turns the file paths of stored image answers into local attachments.
 * onEnableSubmitReport is called once per row bind with whether the report may be submitted.
 */
class ReportFormAdapter(
    internal val missionId: String,
    internal val onEnableSubmitReport: (Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemViewType returns a constant's ordinal and onCreateViewHolder maps it back through
     * values(), so both sides stay in step whatever the order of the constants.
     */
    enum class ViewType {
        DESCRIPTION, TEXT, IMAGE, NUMBER, SINGLE_CHOICE, MULTIPLE_CHOICE, DROP_DOWN, DATE_TIME
    }

    /**
     * Cancelled in onDetachedFromRecyclerView, so it lasts only while the adapter is attached to a
     * list.
     */
    internal val parentJob = ParentJob()
    /**
     * Rows in display order: a String description, then Pair<Question, Answer?> items.
     * getItemViewType tells them apart by runtime type, and nothing else here reads the pairs in
     * it.
     */
    private val data = mutableListOf<Any>()
    /**
     * One pair per question in form order, where index i is list row i + 1. Binding reads
     * questions and answers from here, not from data.
     */
    internal val questionAnswerList = mutableListOf<Pair<Question, Answer?>>()
    /**
     * Counted by shouldEnableSubmitReportButton along with the attachments of image answers. An
     * attachment here satisfies a required form even when no image answer has any.
     */
    internal val attachments = mutableListOf<Attachment>()
    private val viewPool = RecyclerView.RecycledViewPool()

    /**
     * Starts empty, so the first non-empty question list always counts as a change.
     */
    private var cachedQuestions = setOf<Question>()
    private var cachedDescription = ""

    /**
     * TEXT and NUMBER inflate the same layout, so both holders use the same view ids. The number
     * holder sets its own input type and single-line mode for that reason.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (ViewType.values()[viewType]) {
            ViewType.DESCRIPTION -> DescriptionViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.report_description_item_layout, parent, false)
            )
            ViewType.TEXT -> TextQuestionViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.report_question_text_item_layout, parent, false)
            )
            ViewType.IMAGE -> ImageQuestionViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.report_question_image_item_layout, parent, false)
            )
            ViewType.NUMBER -> NumberQuestionViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.report_question_text_item_layout, parent, false)
            )
            ViewType.SINGLE_CHOICE -> SingleChoiceQuestionViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.report_question_single_choice_item_layout, parent, false)
            )
            ViewType.MULTIPLE_CHOICE -> MultipleChoiceQuestionViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.report_question_multi_choice_item_layout, parent, false)
            )
            ViewType.DROP_DOWN -> DropDownQuestionViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.report_question_dropdown_item_layout, parent, false)
            )
            ViewType.DATE_TIME -> DateTimeQuestionViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.report_question_date_time_layout, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Item 0 is the description, so question positions are shifted by one
        when (holder) {
            is DescriptionViewHolder -> holder.bind(data[position] as String)
            is TextQuestionViewHolder -> holder.bind(position - 1)
            is ImageQuestionViewHolder -> holder.bind(position - 1)
            is NumberQuestionViewHolder -> holder.bind(position - 1)
            is SingleChoiceQuestionViewHolder -> holder.bind(position - 1)
            is MultipleChoiceQuestionViewHolder -> holder.bind(position - 1)
            is DropDownQuestionViewHolder -> holder.bind(position - 1)
            is DateTimeQuestionViewHolder -> holder.bind(position - 1)
        }
        // This runs on every bind, the description row included, so the callback can fire many
        // times during one layout pass.
        onEnableSubmitReport(shouldEnableSubmitReportButton())
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Cancelled before the superclass call, once this adapter leaves the list.
        parentJob.cancel()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Counts the description row as well, so a form with 4 questions and a description has 5
     * items.
     */
    override fun getItemCount(): Int = data.size

    /**
     * For example, Pair(question of type MULTI_LINE_TEXT, null) gives TEXT, ordinal 1. Single-line
     * and multi-line questions share TEXT, and the text holder tells them apart by the question's
     * type. An UNKNOWN question throws during layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            data[position] is String -> ViewType.DESCRIPTION.ordinal
            data[position] is Pair<*, *> -> {
                when (((data[position] as Pair<*, *>).first)) {
                    is Question -> {
                        when ((((data[position] as Pair<*, *>).first) as Question).type) {
                            Question.Type.SINGLE_LINE_TEXT,
                            Question.Type.MULTI_LINE_TEXT -> ViewType.TEXT.ordinal
                            Question.Type.IMAGE -> ViewType.IMAGE.ordinal
                            Question.Type.NUMBER -> ViewType.NUMBER.ordinal
                            Question.Type.SINGLE_CHOICE -> ViewType.SINGLE_CHOICE.ordinal
                            Question.Type.MULTIPLE_CHOICE -> ViewType.MULTIPLE_CHOICE.ordinal
                            Question.Type.DROP_DOWN -> ViewType.DROP_DOWN.ordinal
                            Question.Type.DATE_TIME -> ViewType.DATE_TIME.ordinal
                            Question.Type.UNKNOWN -> throw IllegalArgumentException("Unknown question type")
                        }
                    }
                    else -> -1
                }
            }
            else -> throw Exception("Unknown type")
        }
    }

    /**
     * Only a changed description does anything. This is the only place data is cleared, and it
     * leaves the description as item 0. That is the layout onBindViewHolder relies on when it
     * subtracts one from question positions. The current question rows are added back after it.
     */
    fun updateDescription(description: String) {
        if (cachedDescription != description) {
            cachedDescription = description
            data.clear()
            data.add(description)
            // The same pair objects as questionAnswerList at this moment. Before any
            // updateReportForm call, questionAnswerList is empty and the list holds only the
            // description.
            data.addAll(questionAnswerList)
            notifyDataSetChanged()
        }
    }

    /**
     * Compared as a set, so a new list holding the same questions in another order, or with
     * duplicates removed, counts as unchanged and does not rebind. On a change, questionAnswerList
     * is rebuilt with no answers, the old question rows leave data, and each question is appended
     * to data after the description.
     */
    fun updateReportForm(questions: List<Question>) {
        val receivedQuestions = questions.toSet()
        if (cachedQuestions != receivedQuestions) {
            cachedQuestions = receivedQuestions
            questionAnswerList.clear()
            // Only question rows are removed, so the description stays at item 0.
            data.removeAll { it is Pair<*, *> }
            // Iterates the original list, not the set, so a question given twice gets two rows in
            // the given order. Answers already given are dropped, even for questions that stay.
            questions.forEach {
                questionAnswerList.add(Pair(it, null))
                data.add(Pair(it, null))
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Returns the adapter's own mutable list typed as List, so the caller sees later changes to
     * the answers.
     */
    fun getAnswers(): List<Pair<Question, Answer?>> = questionAnswerList

    /**
     * The check covers the whole form, not each required question. For example, with questions
     * [required text, optional number] and answers [null, NumberAnswer], the number answer makes
     * it true. With every answer null and attachments empty, it is false. An ImageAnswer counts
     * only when it has attachments. With no required question, it is always true.
     */
    internal fun shouldEnableSubmitReportButton(): Boolean {
        // When any question is required, at least one answer or attachment must be present
        return when {
            questionAnswerList.map { it.first }.any { it.isRequired } -> {
                val answers = questionAnswerList.map { it.second }
                !(answers.filterIsInstance<Answer.TextAnswer>().isEmpty() &&
                        (answers.filterIsInstance<Answer.ImageAnswer>().any { it.attachments.isNotEmpty() }.not()
                                && attachments.isEmpty()) &&
                        answers.filterIsInstance<Answer.NumberAnswer>().isEmpty() &&
                        answers.filterIsInstance<Answer.SingleChoiceAnswer>().isEmpty() &&
                        answers.filterIsInstance<Answer.MultipleChoiceAnswer>().isEmpty() &&
                        answers.filterIsInstance<Answer.DropDownAnswer>().isEmpty() &&
                        answers.filterIsInstance<Answer.DateTimeAnswer>().isEmpty())
            }
            else -> true
        }
    }

    inner class DescriptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(description: String) {
            itemView.findViewById<TextView>(R.id.report_description_textView).text = description
        }
    }

    /**
     * Serves both SINGLE_LINE_TEXT and MULTI_LINE_TEXT questions. Any other type throws in bind.
     */
    inner class TextQuestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Gives code that holds this view holder a way to reach the outer adapter.
         */
        val adapter get() = this@ReportFormAdapter
        /**
         * The listener from this holder's last bind, kept so that a rebind can detach it from the
         * reused field.
         */
        private var watcher: TextWatcher? = null
        fun bind(position: Int) {
            with(questionAnswerList[position]) {
                // The watcher of the row's earlier question goes first, so it writes no answer
                // from this question's text.
                watcher?.let { itemView.findViewById<EditText>(R.id.report_question_text_editText).removeTextChangedListener(it) }
                // Its length seeds the character counter. A stored "hello" starts the counter at
                // 5.
                val text = (second as Answer.TextAnswer?)?.answer
                when (first.type) {
                    Question.Type.SINGLE_LINE_TEXT -> {
                        setSingleLineTextQuestion(first, text.orEmpty().length)
                    }
                    Question.Type.MULTI_LINE_TEXT -> {
                        setMultiLineTextQuestion(first, text.orEmpty().length)
                    }
                    else -> throw IllegalArgumentException("Unknown question type")
                }
                itemView.findViewById<TextView>(R.id.report_question_text_desc_textView).text =
                    first.description
                // A stored answer for a text question must be a TextAnswer; any other answer type
                // fails the cast. Without one the field is empty.
                itemView.findViewById<EditText>(R.id.report_question_text_editText).setText(text)
                // Attached only after setText, so putting in the stored answer does not pass
                // through the watcher. It is given the pair and position of this bind.
                watcher = TextQuestionTextWatcher(itemView, this, this@TextQuestionViewHolder, position)
                    .also { itemView.findViewById<EditText>(R.id.report_question_text_editText).addTextChangedListener(it) }
            }
        }

        private fun setSingleLineTextQuestion(question: Question, count: Int) {
            if (question.isRequired) {
                itemView.findViewById<TextView>(R.id.report_question_text_required_textView)
                    .visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.report_question_text_required_textView)
                    .visibility = View.GONE
            }
            itemView.findViewById<TextView>(R.id.report_question_text_title_textView).text =
                question.label
            // A reused row may have held a multi-line question, so single-line mode is set again
            // on each bind.
            itemView.findViewById<EditText>(R.id.report_question_text_editText).setSingleLine()

            shouldShowCharacterLimit(
                itemView.findViewById(R.id.report_question_text_char_count_textView),
                itemView.findViewById(R.id.report_question_text_editText),
                question,
                count
            )
        }

        /**
         * Unlike the single-line setup, this changes line counts, movement method and touch
         * handling. A single-line question that later reuses this row gets only setSingleLine
         * again.
         */
        private fun setMultiLineTextQuestion(question: Question, count: Int) {
            if (question.isRequired) {
                itemView.findViewById<TextView>(R.id.report_question_text_required_textView)
                    .visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.report_question_text_required_textView)
                    .visibility = View.GONE
            }
            itemView.findViewById<TextView>(R.id.report_question_text_title_textView).text =
                question.label
            // Multi-line again in a row a single-line question used, with a fixed height of 8 lines.
            // The scrolling movement method and the touch listener let the text scroll inside the
            // field, which itself sits in the scrolling list.
            itemView.findViewById<EditText>(R.id.report_question_text_editText).let {
                it.setSingleLine(false)
                it.minLines = 8
                it.maxLines = 8
                it.movementMethod = ScrollingMovementMethod()
                it.setOnTouchListener(MultiLineTextTouchListener)
            }
            shouldShowCharacterLimit(
                itemView.findViewById(R.id.report_question_text_char_count_textView),
                itemView.findViewById(R.id.report_question_text_editText),
                question,
                count
            )
        }

        /**
         * The counter and the length filter come from TextValidation.ValueRange maxima. For
         * example, maxima of 200 and 100 give a limit of 100, showing "0/100" and cutting input at
         * 100 characters. With no text validations, the limit is 0, the counter is hidden and the
         * field has no filter.
         */
        internal fun shouldShowCharacterLimit(tv: TextView, et: EditText, question: Question, count: Int = 0) {
            // The smallest maximum among the text validations is the effective character limit
            val minCharLength = (question.validations.filterIsInstance<TextValidation>().map {
                when (it) {
                    is TextValidation.ValueRange -> it.max
                }
            }.minOrNull() ?: 0).toInt()
            // count is the stored answer's length, so a row showing a 5-character answer with a
            // limit of 100 reads "5/100".
            if (minCharLength > 0) {
                tv.text = "$count/$minCharLength"
                tv.visibility = View.VISIBLE
                et.filters = arrayOf(InputFilter.LengthFilter(minCharLength))
            } else {
                tv.visibility = View.GONE
                // Empties the filters, which removes any length limit a previous question put on
                // this reused field.
                et.filters = arrayOf()
            }
        }
    }

    /**
     * Shows an image question's pictures and its photo and attachment buttons. bind reads only the
     * question and answer at the position.
     */
    inner class ImageQuestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adapter get() = this@ReportFormAdapter
        fun bind(position: Int) {
            setImageQuestion(questionAnswerList[position].first, position)
        }

        /**
         * A new AttachmentAdapter is built on every bind, listing the pictures of the stored answer,
         * and the photo and attachment buttons are given that same adapter so that added images
         * appear in this row.
         */
        private fun setImageQuestion(question: Question, position: Int) {
            // The file downloader is fetched from Koin on each bind. The remover is given this
            // holder, the position and the question.
            val attachmentAdapter = AttachmentAdapter(
                AttachmentAdapter.ViewMode.THUMBNAIL,
                KoinInjector.koin().get<ResponderFileTransferMediator>().attachmentFileDownloader,
                ImageAttachmentRemover(this, position, question)
            )
            if (question.isRequired) {
                itemView.findViewById<TextView>(R.id.report_question_images_required_textView)
                    .visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.report_question_images_required_textView)
                    .visibility = View.GONE
            }
            itemView.findViewById<TextView>(R.id.report_question_images_title_textView).text =
                question.label
            itemView.findViewById<TextView>(R.id.report_question_images_desc_textView).text =
                question.description
            itemView.findViewById<RecyclerView>(R.id.report_question_images_recyclerView).adapter =
                attachmentAdapter
            (questionAnswerList[position].second as? Answer.ImageAnswer)?.let { answer ->
                attachmentAdapter.updateState(answer.attachments.map { File(it).toLocalAttachment(missionId) }.toSet())
            }
            // The divider is added once, on the row's first bind.
            if (itemView.findViewById<RecyclerView>(R.id.report_question_images_recyclerView).itemDecorationCount == 0) {
                itemView.findViewById<RecyclerView>(R.id.report_question_images_recyclerView).addItemDecoration(
                    DividerItemDecoration(
                        itemView.findViewById<RecyclerView>(R.id.report_question_images_recyclerView).context,
                        DividerItemDecoration.VERTICAL
                    )
                )
            }
            itemView.findViewById<ImageButton>(R.id.report_question_photo_button).let {
                it.visibility = View.VISIBLE
                // Each listener gets this bind's attachment adapter and position, so images added
                // through it show up in this row.
                it.setOnClickListener(ImageCaptureClickListener(this, question, attachmentAdapter, position))
            }
            itemView.findViewById<ImageButton>(R.id.report_question_attachment_button).let {
                it.visibility = View.VISIBLE
                it.setOnClickListener(ImageGalleryClickListener(this, question, attachmentAdapter, position))
            }
        }
    }

    /**
     * Shares the text layout and its view ids. Only NUMBER questions are accepted, and any other
     * type throws.
     */
    inner class NumberQuestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adapter get() = this@ReportFormAdapter
        private var watcher: TextWatcher? = null
        fun bind(position: Int) {
            with(questionAnswerList[position]) {
                when (first.type) {
                    Question.Type.NUMBER -> {
                        // As in a text row: the earlier question's watcher goes before the text is set.
                        watcher?.let { itemView.findViewById<EditText>(R.id.report_question_text_editText).removeTextChangedListener(it) }
                        setNumberQuestion(first)
                        // A stored answer here must be a NumberAnswer; its value is shown through
                        // toString. Without one the field is empty.
                        itemView.findViewById<EditText>(R.id.report_question_text_editText)
                            .setText((second as Answer.NumberAnswer?)?.answer?.toString())
                        // Attached after setText, so the stored number shown does not pass through
                        // the watcher.
                        watcher = NumberTextWatcher(this, this@NumberQuestionViewHolder, position)
                            .also { itemView.findViewById<EditText>(R.id.report_question_text_editText).addTextChangedListener(it) }
                    }
                    else -> throw IllegalArgumentException("Unknown question type")
                }
            }
        }

        private fun setNumberQuestion(question: Question) {
            itemView.findViewById<TextView>(R.id.report_question_text_required_textView)
                .visibility = if (question.isRequired) {
                View.VISIBLE
            } else {
                View.GONE
            }
            itemView.findViewById<TextView>(R.id.report_question_text_title_textView).text =
                question.label
            itemView.findViewById<TextView>(R.id.report_question_text_desc_textView).text =
                question.description
            itemView.findViewById<EditText>(R.id.report_question_text_editText).let {
                // TYPE_CLASS_NUMBER with no signed or decimal flag asks for a keyboard of plain
                // digits.
                it.inputType = InputType.TYPE_CLASS_NUMBER
                it.setSingleLine()
            }
            // Number rows have no character counter, so the counter a text question left visible
            // is hidden.
            itemView.findViewById<TextView>(R.id.report_question_text_char_count_textView).visibility = View.GONE
        }
    }

    inner class SingleChoiceQuestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adapter get() = this@ReportFormAdapter
        fun bind(position: Int) {
            val radioList = mutableListOf<RadioButton>()
            // Null choices become an empty list, so the row then shows only the title and any
            // "none" button.
            val choices = questionAnswerList[position].first.choices?.toList() ?: listOf()
            itemView.findViewById<TextView>(R.id.report_question_single_choice_title_textView).text =
                questionAnswerList[position].first.label
            itemView.findViewById<TextView>(R.id.report_question_single_choice_desc_textView).text =
                questionAnswerList[position].first.description
            itemView.findViewById<TextView>(R.id.report_question_single_choice_required_textView).let {
                it.visibility = if (questionAnswerList[position].first.isRequired) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            // Buttons are built again on each bind, as a multiple choice row's check boxes are, so
            // a reused row shows this question's choices. The earlier question's listener goes
            // first and its check is cleared, so it writes no answer and check() below takes.
            // Each button id equals its choice index, which is how the checked listener and the
            // check calls below map ids back to choices.
            itemView.findViewById<RadioGroup>(R.id.report_question_single_choice_radioGroup).apply {
                setOnCheckedChangeListener(null)
                clearCheck()
                removeAllViews()
            }
            choices.mapIndexed { index, choice ->
                val rb = RadioButton(itemView.context)
                rb.id = index
                rb.text = choice.label
                rb
            }.map {
                radioList.add(it)
            }
            // Optional questions get an extra "none" choice after the regular ones
            if (questionAnswerList[position].first.isRequired.not()) {
                val rb = RadioButton(itemView.context)
                // This id equals choices.size. For example, with 3 choices the buttons have ids 0,
                // 1 and 2, "none" has id 3, and check(choices.lastIndex + 1) below selects it.
                rb.id = radioList.lastIndex + 1
                rb.text = getString(R.string.none)
                radioList.add(rb)
            }
            radioList.map {
                itemView.findViewById<RadioGroup>(R.id.report_question_single_choice_radioGroup)
                    .addView(it)
            }
            // The listener is given the choices without "none" and is attached before the check
            // calls below. The default or restored selection is therefore reported to it as well.
            itemView.findViewById<RadioGroup>(R.id.report_question_single_choice_radioGroup)
                .setOnCheckedChangeListener(
                    SingleChoiceCheckedChangeListener(choices, questionAnswerList[position], this, position)
                )
            // Default selection, only for a question with no stored answer: "none" for optional
            // questions and the first choice for required ones. A stored answer is selected below.
            if (questionAnswerList[position].second == null && questionAnswerList[position].first.isRequired.not()) {
                itemView.findViewById<RadioGroup>(R.id.report_question_single_choice_radioGroup)
                    .check(choices.lastIndex + 1)
            } else if (questionAnswerList[position].second == null) {
                itemView.findViewById<RadioGroup>(R.id.report_question_single_choice_radioGroup)
                    .check(0)
            }
            // The stored value is matched against each choice's value. With no match, indexOfFirst
            // gives -1, and RadioGroup.check(-1) clears the selection.
            questionAnswerList[position].second?.let { existingAnswer ->
                itemView.findViewById<RadioGroup>(R.id.report_question_single_choice_radioGroup)
                    .check(choices.indexOfFirst { it.value == (existingAnswer as Answer.SingleChoiceAnswer).answer })
            }
        }
    }

    /**
     * Builds a check box per choice on each bind and tracks the checked choice values in one set
     * shared by every box's listener.
     */
    inner class MultipleChoiceQuestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adapter get() = this@ReportFormAdapter
        fun bind(position: Int) {
            val checkBoxes = mutableListOf<CheckBox>()
            itemView.findViewById<TextView>(R.id.report_question_multi_choice_title_textView).text =
                questionAnswerList[position].first.label
            itemView.findViewById<TextView>(R.id.report_question_multi_choice_desc_textView).text =
                questionAnswerList[position].first.description
            itemView.findViewById<TextView>(R.id.report_question_multi_choice_required_textView).let {
                it.visibility = if (questionAnswerList[position].first.isRequired) View.VISIBLE else View.GONE
            }
            val existingAnswer = (questionAnswerList[position].second as? Answer.MultipleChoiceAnswer)
            // A copy of the stored values, mutable so that the listeners of this bind can add and
            // remove values in it.
            val currentCheckedValues = existingAnswer?.answer?.toMutableSet() ?: mutableSetOf()
            // Clears the previous question's boxes from a reused row before building this
            // question's boxes.
            itemView.findViewById<LinearLayout>(R.id.report_question_multi_choice_layout).removeAllViews()
            questionAnswerList[position].first.choices?.forEachIndexed { index, choice ->
                val cb = CheckBox(itemView.context)
                cb.id = index
                cb.text = choice.label
                // Checked before its listener is attached, so restoring the stored state reports
                // nothing.
                if (currentCheckedValues.contains(choice.value)) cb.isChecked = true
                // Every listener gets the same checkBoxes list. By the end of the loop it holds
                // all of this row's boxes, not only those built before it.
                cb.setOnCheckedChangeListener(
                    MultipleChoiceCheckedChangeListener(
                        index, choice, itemView, currentCheckedValues,
                        checkBoxes, questionAnswerList[position], this, position
                    )
                )
                checkBoxes.add(cb)
                itemView.findViewById<LinearLayout>(R.id.report_question_multi_choice_layout)
                    .addView(cb)
            }
        }
    }

    /**
     * Optional questions get a "not set" entry at index 0, which moves every choice down one place
     * in the spinner.
     */
    inner class DropDownQuestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adapter get() = this@ReportFormAdapter
        fun bind(position: Int) {
            val choices = questionAnswerList[position].first.choices?.toList() ?: listOf()
            val choiceText = choices.map { it.label }.toMutableList()
            if (questionAnswerList[position].first.isRequired.not())
                choiceText.add(0, getString(R.string.dropdown_not_set))
            itemView.findViewById<TextView>(R.id.report_question_dropdown_title_textView).text =
                questionAnswerList[position].first.label
            itemView.findViewById<TextView>(R.id.report_question_dropdown_desc_textView).text =
                questionAnswerList[position].first.description
            itemView.findViewById<TextView>(R.id.report_question_dropdown_required_textView).let {
                it.visibility = if (questionAnswerList[position].first.isRequired) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            itemView.findViewById<AppCompatSpinner>(R.id.report_question_dropdown_spinner).let {
                // A new ArrayAdapter on each bind, so the spinner shows this question's entries
                // and starts again at its first entry. That entry is "not set" for an optional
                // question and the first choice for a required one.
                it.adapter = ArrayAdapter(it.context, R.layout.textview_item_layout, choiceText)
                it.onItemSelectedListener = DropDownItemSelectedListener(
                    questionAnswerList[position], choiceText, choices, this, position
                )
                questionAnswerList[position].second?.let { existingAnswer ->
                    val index = choices.indexOfFirst { choice ->
                        choice.value == (existingAnswer as Answer.DropDownAnswer).answer
                    }
                    // For example, an optional question with choices [A, B, C] and answer B gives
                    // index 1, which is spinner position 2 in ["not set", A, B, C]. An optional
                    // answer with no match gives -1 + 1 = 0, "not set".
                    it.setSelection(if (questionAnswerList[position].first.isRequired) index else index + 1)
                }
            }
        }
    }

    /**
     * Shows a date-time question and its stored answer. The set button's listener gets a Calendar
     * created at bind time.
     */
    inner class DateTimeQuestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adapter get() = this@ReportFormAdapter
        fun bind(position: Int) {
            // A new instance, set to the current time, for each bind. It is passed to the listener
            // together with the pair and the position.
            val calendar = Calendar.getInstance()
            with(questionAnswerList[position]) {
                itemView.findViewById<TextView>(R.id.report_question_date_time_title_textView).text =
                    first.label
                itemView.findViewById<TextView>(R.id.report_question_date_time_desc_textView).text =
                    first.description
                itemView.findViewById<TextView>(R.id.report_question_date_time_required_textView).let {
                    it.visibility = if (first.isRequired) View.VISIBLE else View.GONE
                }
                itemView.findViewById<AppCompatButton>(R.id.report_question_date_time_set_button).let {
                    it.setOnClickListener(
                        DateTimeQuestionClickListener(itemView, this, this@DateTimeQuestionViewHolder, calendar, position)
                    )
                }
                // A stored answer must be a DateTimeAnswer and is shown in the TASK_LIST date
                // format. Without an answer, the text view shows that no date is set.
                second?.let { existingAnswer ->
                    (existingAnswer as Answer.DateTimeAnswer).let {
                        itemView.findViewById<TextView>(R.id.report_question_date_time_textView).text =
                            StringUtils.formatDate(it.answer, StringUtils.DateFormatType.TASK_LIST)
                    }
                } ?: itemView.findViewById<TextView>(R.id.report_question_date_time_textView).setText(R.string.field_not_set)
            }
        }
    }
}
