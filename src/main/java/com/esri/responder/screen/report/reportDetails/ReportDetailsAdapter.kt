package com.esri.responder.screen.report.reportDetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.R
import com.esri.responder.architecture.database.ResponderDatabaseMediator
import com.esri.responder.architecture.database.entity.common.Attachment
import com.esri.responder.architecture.database.entity.mission.Report
import com.esri.responder.architecture.database.entity.mission.ReportForm
import com.esri.responder.architecture.dependencyInjection.KoinInjector
import com.esri.responder.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.common.coroutine.ParentJob
import com.esri.responder.common.util.StringUtils
import com.esri.responder.common.view.recyclerView.AttachmentAdapter
import com.esri.responder.common.view.recyclerView.BaseViewHolder
import com.esri.responder.common.view.recyclerView.TextViewAdapter
import kotlinx.android.synthetic.main.report_description_item_layout.view.*
import kotlinx.android.synthetic.main.report_details_item_layout.view.*

class ReportDetailsAdapter : RecyclerView.Adapter<ReportDetailsAdapter.ReportDetailViewHolder<*>>() {

    /** Parent job instance (cancelled via [ParentJob.cancel]) **/
    private val parentJob = ParentJob()

    /** Adapter data - mixed in terms of view types **/
    private val data: ArrayList<Any> = arrayListOf()

    /** Data collections **/
    private lateinit var report: Report
    // Set only by updateData. getImageAttachments reads both ids, so image rows must not be bound
    // before updateData has run.
    private lateinit var reportForm: ReportForm

    /**
     * Method that updates [ReportDetailsAdapter] data. Sends adapter data to [RecyclerView] to be displayed.
     *
     * @param [report] Updated [Report] attributes, holds answers submitted by user
     * @param [reportForm] Updated [ReportForm] attributes, holds all [ReportForm.Question]s associated with report
     */
    fun updateData(report: Report, reportForm: ReportForm) {

        // Stored before notifyDataSetChanged so that rows bound in the following layout pass see
        // the current report and form ids.
        this.report = report
        this.reportForm = reportForm

        // The whole list is replaced, so rows from an earlier report never mix with the new ones.
        data.clear()
        data.addAll(getAdapterData(report, reportForm))

        notifyDataSetChanged()
    }

    /**
     * Method used to generate adapter data from [Report] and [ReportForm].
     * First adds [ReportForm] description as title of [RecyclerView].
     * Then adds each question along with its answer as row of [RecyclerView].
     *
     * @param [report] [Report] attributes containing answers submitted by user
     * @param [reportForm] [ReportForm] attributes holding [ReportForm.Question]s associated with answers
     * @return List of items for [RecyclerView] (adapter data)
     */
    private fun getAdapterData(report: Report, reportForm: ReportForm): MutableList<Any> {

        val adapterData: MutableList<Any> = mutableListOf()

        // The description always sits at position 0. getItemViewType maps any String to
        // DESCRIPTION, so this must be the only String entry.
        adapterData.add(reportForm.description)

        // One row per question, in form order. For example, a form with 3 questions yields 4
        // items. A question with no matching answer is paired with null and still shows its label.
        // If several answers share a field name, only the first is used.
        reportForm.questions.forEach { question ->
            val currentAnswer = report.answers.firstOrNull { question.fieldName == it.fieldName() }
            adapterData.add(Pair(question, currentAnswer))
        }

        return adapterData
    }

    /**
     * Possible [RecyclerView] item view types
     */
    enum class ViewType {
        /**
         * The ordinal is used as the view type int and is decoded with values() in
         * onCreateViewHolder, so both sides must go through this enum.
         */
        DESCRIPTION,
        QUESTION_ANSWER
    }

    /**
     * Parent [ReportDetailsAdapter] class for [RecyclerView.ViewHolder]s with specific generic types.
     */
    abstract class ReportDetailViewHolder<T>(view: View) : BaseViewHolder<T>(view)

    /**
     * Description [RecyclerView.ViewHolder] of [RecyclerView] (this item holds [ReportForm] description)
     */
    class DescriptionViewHolder(view: View) : ReportDetailViewHolder<String>(view) {

        override fun bind(item: String) {
            itemView.report_description_textView.text = item
        }
    }

    /**
     * Question and answer [RecyclerView.ViewHolder] of [RecyclerView] (this item holds [Report.Answer] to associated [ReportForm.Question])
     */
    inner class QuestionAnswerViewHolder(view: View) : ReportDetailViewHolder<Any>(view) {

        /**
         * This is the generic entry point from BaseViewHolder. The unchecked cast relies on
         * getItemViewType sending only Pair items to this holder.
         */
        override fun bind(item: Any) {
            bind(item as Pair<ReportForm.Question, Report.Answer?>)
        }

        /**
         * Binds information from given [item] to UI components of view holder item view.
         * Extract [ReportForm.Question] and [Report.Answer] from pair. Generates [List] of [String] to be displayed in view holder.
         * Decides whether answers are of type image. If [Report.Answer] of type image then will display images submitted by user.
         * If [Report.Answer] is not of type image then user text replies displayed.
         *
         * @param [item] [Pair] of [ReportForm.Question] with its associated [Report.Answer]
         */
        fun bind(item: Pair<ReportForm.Question, Report.Answer?>) {

            val question = item.first
            val questionAnswer = item.second
            val answerStrings = getAnswerStrings(question, questionAnswer)

            itemView.report_details_item_title_textView.text = question.label

            // Image answers fill the nested list with thumbnails. Every other answer, including
            // null, fills it with text rows.
            if (questionAnswer is Report.Answer.ImageAnswer) {
                getImageAttachments(question.id, questionAnswer)
            } else {

                val adapter = TextViewAdapter(answerStrings)

                itemView.report_details_item_recyclerView.adapter = adapter
                itemView.report_details_item_recyclerView.layoutManager =
                    LinearLayoutManager(itemView.report_details_item_recyclerView.context)

                while (itemView.report_details_item_recyclerView.itemDecorationCount > 0) {
                    itemView.report_details_item_recyclerView.removeItemDecorationAt(0)
                }

                // Dividers are added only when there are several text rows, for example a multiple
                // choice answer with two selected labels.
                if (answerStrings.size > 1) {
                    itemView.report_details_item_recyclerView.addItemDecoration(
                        DividerItemDecoration(
                            itemView.report_details_item_recyclerView.context,
                            DividerItemDecoration.VERTICAL
                        )
                    )
                }
            }
        }

        /**
         * Generates [List] of [String] to be displayed in view holder.
         * Generates format for displaying user submitted replies on [RecyclerView]
         * to users depending on type of question asked in [ReportForm]
         *
         * @param [questionAnswer] [Report.Answer] which represents user submitted reply for [ReportForm.Question]
         * @return [List] of [String]s to be displayed in [ReportDetailsAdapter.QuestionAnswerViewHolder] as answer
         */
        private fun getAnswerStrings(
            question: ReportForm.Question,
            questionAnswer: Report.Answer?
        ): List<String> {

            return when (questionAnswer) {

                is Report.Answer.TextAnswer -> listOf(questionAnswer.answer)

                is Report.Answer.NumberAnswer -> listOf(questionAnswer.answer.toString())

                is Report.Answer.SingleChoiceAnswer -> {
                    // The stored value is mapped to its choice label. An unmatched value or null
                    // choices gives an empty list.
                    question.choices?.filter { it.value == questionAnswer.answer }?.map { it.label } ?: listOf()
                }

                is Report.Answer.MultipleChoiceAnswer -> {
                    // Labels come out in the form's choice order, not in the order they were
                    // selected.
                    question.choices?.filter { questionAnswer.answer.any { answer -> answer == it.value } }
                        ?.map { it.label } ?: listOf()
                }

                is Report.Answer.DropDownAnswer -> {
                    question.choices?.filter { it.value == questionAnswer.answer }?.map { it.label } ?: listOf()
                }

                is Report.Answer.DateTimeAnswer -> listOf(
                    StringUtils.formatDate(
                        questionAnswer.answer,
                        StringUtils.DateFormatType.TASK_LIST
                    )
                )

                // Images attachments are accounted for
                is Report.Answer.ImageAnswer -> listOf()

                is Report.Answer.UnknownAnswer -> throw IllegalArgumentException("Unknown answer type")

                else -> listOf()
            }
        }

        /**
         * Gets [Attachment]s associated with [Report.Answer.ImageAnswer.attachments].
         * Adds images submitted by user to [RecyclerView] of view holder item.
         *
         * @param [questionId] [ReportForm.Question.id] of the question the answer belongs to
         * @param [attachments] [Report.Answer.ImageAnswer] holding image attachments associated with answer
         */
        private fun getImageAttachments(questionId: String, attachments: Report.Answer.ImageAnswer) {

            val adapter = AttachmentAdapter(
                AttachmentAdapter.ViewMode.THUMBNAIL,
                KoinInjector.koin().get<ResponderFileTransferMediator>().attachmentFileDownloader
            )

            // Each raw attachment id is scoped to this report, form and field. The set drops
            // duplicate ids.
            val sourcedIds = attachments.attachments.map {
                Attachment.getSourcedId(
                    it,
                    Attachment.Source.ReportAnswer(report.id, reportForm.id, attachments.fieldName)
                )
            }.toSet()

            // Only attachments already stored in the database are shown, the rest are counted as invalid
            val availableAttachments = KoinInjector.koin().get<ResponderDatabaseMediator>().attachmentDao.getByIds(sourcedIds).toSet()
            // For example, 3 attachments with 2 found in the database give 1 invalid. Duplicate
            // raw ids also count toward this number.
            val invalidAttachmentCount = attachments.attachments.size - availableAttachments.size

            itemView.report_details_item_recyclerView.let { recyclerView ->

                recyclerView.adapter = adapter
                // Thumbnails scroll horizontally and replace whatever layout manager the recycled
                // item view had.
                recyclerView.layoutManager = LinearLayoutManager(
                    recyclerView.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            }

            adapter.updateState(availableAttachments, invalidAttachmentCount)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportDetailViewHolder<*> {

        // viewType always comes from getItemViewType, so it is a valid ordinal.
        val viewHolder = when (ViewType.values()[viewType]) {

            ViewType.DESCRIPTION -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.report_description_item_layout,
                    parent, false
                )
                DescriptionViewHolder(view)
            }

            ViewType.QUESTION_ANSWER -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.report_details_item_layout,
                    parent, false
                )
                QuestionAnswerViewHolder(view)
            }
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: ReportDetailViewHolder<*>, position: Int) {

        when (holder) {
            is DescriptionViewHolder -> holder.bind(data[position] as String)
            is QuestionAnswerViewHolder -> holder.bind(data[position] as Pair<ReportForm.Question, Report.Answer?>)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    // Any item that is neither a String nor a Pair throws.
    override fun getItemViewType(position: Int) = when(data[position]) {
        is String -> ViewType.DESCRIPTION.ordinal
        is Pair<*, *> -> ViewType.QUESTION_ANSWER.ordinal
        else -> throw IllegalArgumentException("Unknown type")
    }

    /**
     * Cancel parent job when adapter is detached from [RecyclerView]
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        parentJob.cancel()
        super.onDetachedFromRecyclerView(recyclerView)
    }
}
