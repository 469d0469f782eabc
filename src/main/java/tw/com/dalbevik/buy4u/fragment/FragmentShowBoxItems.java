/*
 * Shows a vertical RecyclerView of EntitySecondPayStep01.Info entries through
 * BoxItemRecyclerViewAdapter, which receives this fragment. The host activity must implement
 * OnFragmentInteractionListener.
 */
package tw.com.dalbevik.buy4u.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.adapter.BoxItemRecyclerViewAdapter;
import tw.com.dalbevik.buy4u.api.EntitySecondPayStep01;

/**
 * 箱內商品: lists the items of one package (second payment). A tap opens the item's ship order.
 */
public class FragmentShowBoxItems extends BaseFragment {

	/**
	 * Implemented by the host activity; receives the Info entry chosen from the list.
	 */
	public interface OnFragmentInteractionListener {
		void showShipOrder(EntitySecondPayStep01.Info info);
	}

	/**
	 * Set only while attached and cleared in onDetach, so it is null before attach and after
	 * detach.
	 */
	public OnFragmentInteractionListener mListener;
	private ArrayList<EntitySecondPayStep01.Info> mList;

	/**
	 * The list is stored in a field, not in the arguments.
	 */
	public static FragmentShowBoxItems newInstance(ArrayList<EntitySecondPayStep01.Info> infoArrayList) {
		FragmentShowBoxItems fragment = new FragmentShowBoxItems();
		fragment.mList = infoArrayList;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_show_box_items, container, false);
		RecyclerView rvList = (RecyclerView) view.findViewById(R.id.rvList);
		rvList.setLayoutManager(new LinearLayoutManager(getContext()));
		rvList.setAdapter(new BoxItemRecyclerViewAdapter(getContext(), mList, this));
		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Attaching to a host without the interface throws a RuntimeException that names it.
		if (context instanceof OnFragmentInteractionListener) {
			mListener = (OnFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}
}
