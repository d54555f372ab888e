package app.data;

import com.garletor.tuner.bean.SongBean;
import com.garletor.tuner.bean.SongBean.ListBean;

import java.util.Arrays;
import java.util.List;

/**
 * The tunings offered, standard first. Notes in Helmholtz names: C is C2 (65.41 Hz at A4 = 440),
 * c is C3.
 */
public class SongList {

    public List<SongBean> getSongs() {
        return Arrays.asList(
                new SongBean("正调", "(1=F)", Arrays.asList(new ListBean("C", 8, 3), new ListBean("D", 8, 5),
                        new ListBean("F", 8, 8), new ListBean("G", 8, 10), new ListBean("A", 4, 0),
                        new ListBean("c", 4, 3), new ListBean("d", 4, 5))),
                // The fifth string is raised a semitone.
                new SongBean("蕤宾调", "(1=♭B)", Arrays.asList(new ListBean("C", 8, 3), new ListBean("D", 8, 5),
                        new ListBean("F", 8, 8), new ListBean("G", 8, 10), new ListBean("♭B", 4, 1),
                        new ListBean("c", 4, 3), new ListBean("d", 4, 5))));
    }
}
