package com.mirevia.ziksa.fragments.course

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirevia.ziksa.R
import com.mirevia.ziksa.adapters.MaterialsAdapter
import com.mirevia.ziksa.viewmodels.CourseViewModel

class MaterialFragment : Fragment() {

    lateinit var recyclerView: RecyclerView
    /**
     * Shared with the host activity, so the materials and counts match what its other fragments
     * see.
     */
    private val viewModel: CourseViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view: View = inflater.inflate(R.layout.fragment_materials, container, false)
        recyclerView = view.findViewById(R.id.material_list_recyclerview)

        // Observed against the view's lifecycle, so updates arrive while the view is started and
        // the observers go with the view.
        viewModel.completeMaterialsCount.observe(viewLifecycleOwner) {
            val count: TextView = view.findViewById(R.id.complete_material_count)
            count.text = it.toString()
        }

        viewModel.unCompleteMaterialsCount.observe(viewLifecycleOwner) {
            val count: TextView = view.findViewById(R.id.unfinished_material_count)
            count.text = it.toString()
        }

        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Read once when the view is created and passed to the adapter.
        val materials = viewModel.materials
        val adapter = MaterialsAdapter(activity!!, materials)
        recyclerView.adapter = adapter
        // The course may arrive after the list was made: its total, posted last, refreshes the list.
        viewModel.totalMaterialCount.observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }

        return view
    }
}
