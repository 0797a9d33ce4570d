/*
 * DaoManager sends each data-access call to the data sources that a rule-based router picks when
 * the manager is built, runs the call once per source, and merges the per-source results into one
 * return value. Each public operation packs its arguments into a list and builds a string key from
 * the method name and the parameter class names. invoke adds the ConnectionHolder class name to
 * that key, looks it up in DaoManagerSingle's method map, and calls the method reflectively with a
 * connection as the last argument. When a transaction is open, connections come from the
 * transaction manager. Otherwise they come from TwdpeDataSourceManager with auto-commit off, and
 * this class commits or rolls back and then closes them. Paged object queries over several sources
 * go through multipleDataSourcesQuery, which counts the rows first and then slices or sorts the
 * combined rows.
 */
package com.qualatec.twdpe.dal.jdbc;

import com.qualatec.twdpe.core.data.DatasetList;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.data.IDataset;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.CollectionUtils;
import com.qualatec.twdpe.dal.connect.TwdpeDataSourceManager;
import com.qualatec.twdpe.dal.connectManager.ConnectionHolder;
import com.qualatec.twdpe.dal.exception.DalException;
import com.qualatec.twdpe.dal.jdbc.info.FieldDataType;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;
import com.qualatec.twdpe.dal.jdbc.info.ParamItem;
import com.qualatec.twdpe.dal.jdbc.info.Parameter;
import com.qualatec.twdpe.dal.route.IDataRouter;
import com.qualatec.twdpe.dal.route.RouterManager;
import com.qualatec.twdpe.dal.route.RoutingFact;
import com.qualatec.twdpe.dal.route.RoutingResult;
import com.qualatec.twdpe.dal.route.RuleBaseRouter;
import com.qualatec.twdpe.dal.transactionManager.IMultiDataSoureTransactionManager;
import com.qualatec.twdpe.dal.transactionManager.MultiDataSoureTransactionManager;
import com.qualatec.twdpe.dal.transactionManager.TmManager;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Holds one routing outcome for the life of the instance: the routing fact given at construction
 * and the list of routing results. The order of that list fixes the order of the connections and
 * of every per-source result list that the merge helpers combine.
 */
public class DaoManager implements IDaoManager {

	private static final Logger logger = LoggerFactory.getLogger(DaoManager.class);
	
	/**
	 * Thread count of the shared read pool, fixed when the class loads.
	 */
	private static final int maxThreadSize=2000;
	
	/**
	 * Shared by every instance and never shut down in this class. Parallel reads run on it, while
	 * parallel writes get a new single-thread executor per call.
	 */
	private static final ExecutorService poolQuery= Executors.newFixedThreadPool(maxThreadSize);     //线程池

	/**
	 * 路由因子
	 */
	private RoutingFact routerPara = null;
	/**
	 * 路由是否完成
	 */
	private boolean finishedRouter = false;
	/**
	 * 路由结果
	 */
	private List<RoutingResult> routingResults;

	/**
	 * Multiplier on the page size. A multi-source paged query whose total count is below page size
	 * times this value loads all rows at once. With sorting, current pages up to this number are
	 * served by fetching a prefix from each source.
	 */
	private int multipleDsPageSize=10;  //多数据源分页查询时的页数上限
	
	/**
	 * 构造方法
	 */
	public DaoManager() {
		// Routing runs here with routerPara left null.
		init();
	}
		
	/**
	 * 构造方法
	 * @param routerPara
	 */
	public DaoManager(RoutingFact routerPara) {
		// The fact must be stored before init, because init hands it to the router.
		this.routerPara = routerPara;
		init();
	}

	/**
	 * 获取事务处理器
	 * 
	 * @return
	 */
	private IMultiDataSoureTransactionManager getMultiDataSoureTransactionManager() {
		// Called only after isInTransaction has returned true: to register data sources, fetch
		// connections, check for JTA and request a rollback.
		return TmManager.getTransactionManager();
	}

	/**
	 * 判断是否在事务中
	 * 
	 * @return
	 */
	private boolean isInTransaction() {
		// A non-null current transaction manager means a transaction is open. This decides where
		// connections come from and whether this class commits and closes them itself.
		return MultiDataSoureTransactionManager.getTransactionManager() != null;
	}
	/**
	 * 判断是否完成了路由
	 * @return
	 */
	private boolean isFinishedRouter() {
		return finishedRouter;
	}

	/**
	 * 实际执行接口
	 * @param args
	 * @param key
	 * @param mode
	 * @return
	 */
	private List<Object> invoke(ArrayList<Object> args,String key,RoutingResult.ModeType mode) {
		// Gets one connection per routing result, in routing order, and returns one result per
		// connection in that same order. Under a JTA transaction the calls run one after another
		// on the caller's thread. Otherwise a single connection runs directly and two or more run
		// as parallel tasks. A null or empty connection list throws DalException before anything
		// executes.
		List<ConnectionHolder> connections = getConnections(mode);// 获取连结
		if (connections == null) {
			throw new DalException("没有找到数据库的连接");
		}
		if (connections.size() == 0) {
			throw new DalException("没有找到数据库的连接");
		}
		// JTA is checked first, so even a single connection inside a JTA transaction goes through
		// executeInJTA.
		if (isInTransaction() && getMultiDataSoureTransactionManager().isJTA())	{  
			return executeInJTA(args,key, connections,mode);
		} else {
			if(connections.size()==1) {   //非jta
				return executeSingle(args,key, connections,mode);
			}	
			else {
				return executeThread(args,key, connections,mode);
			}
		}
	}

	/**
	 * Copies args into an array one slot longer and leaves the last slot null for the caller to
	 * fill with a ConnectionHolder. This is why every lookup key ends with the ConnectionHolder
	 * class name. Example: [sql, data] becomes [sql, data, null].
	 */
	private Object[] getNewArgs(ArrayList<Object> args) {
		Object[] temp = new Object[args.size() + 1];
		for (int j = 0; j < args.size(); j++) {
			temp[j] = args.get(j);
		}
		return temp;
	}
	
	/**
	 * Runs the same reflective call once per connection, each as a DaoThreadCallable with its own
	 * argument array and a latch sized to the number of connections. Reads use the shared pool.
	 * Any other mode uses a one-thread executor, so those tasks run one at a time in list order. A
	 * failure while submitting, waiting or fetching a result rolls back every connection and
	 * throws the first DalException recorded. Otherwise all connections are committed and the
	 * results are returned in connection order.
	 */
	private List<Object> executeThread(ArrayList<Object> args,String key, List<ConnectionHolder> connections,RoutingResult.ModeType mode) {
		DalException exception = null;
		CountDownLatch doneSignal = new CountDownLatch(connections.size());
		List<Future<Object>> call = null;
		List<Object> results = new ArrayList<Object>();
		boolean created = false;
		boolean isDML = (mode!=RoutingResult.ModeType.read);
		ExecutorService pool=null;
		if(!isDML) {
			pool=poolQuery;
		}
		else {
			pool=Executors.newSingleThreadExecutor();
		}
		try {						
			Collection<Callable<Object>> collection = new ArrayList<Callable<Object>>();
			for (int i = 0;i < connections.size(); i++) {
				// Each task needs its own array, because the connection slot differs from task to
				// task.
				Object[] temp = getNewArgs(args);
				temp[args.size()] = connections.get(i);				
				// The key is extended the same way as in executeSingle, with the ConnectionHolder
				// class name and a trailing colon.
				Callable<Object> callable = new DaoThreadCallable(doneSignal, temp,key + ConnectionHolder.class.getName() + ":");
				collection.add(callable);
			}
			// The finally block waits on the latch only once the tasks exist; the latch is handed
			// to each of them.
			created = true;
			// invokeAll returns only after every task has completed, so the futures read below are
			// already done.
			call = pool.invokeAll(collection);
			// The per-call write executor is shut down at once. The shared read pool stays open
			// for later calls.
			if(isDML) {
				pool.shutdown();
			}}
		catch (Throwable e) {
			exception = new DalException(e);
			logger.error("并发执行出错：", e);
			if(isDML) {
				pool.shutdown();
			}}
		finally {
			try {
				if (created) {
					doneSignal.await();
				}
			} catch (InterruptedException e) {
				logger.error("执行数据线程被中断：", e);
				if (exception == null) {
					exception = new DalException(e);
				}
			}
		}
		// Results are fetched only if nothing has failed so far. A task that threw surfaces here
		// through Future.get as an ExecutionException, which is then wrapped in DalException.
		if (exception == null) {
			for (int i = 0; i < connections.size(); i++) {
				try {
					results.add(call.get(i).get());}
				catch (Throwable e) {
					logger.error("获取执行结果出错：", e);
					if (exception == null) {
						exception = new DalException(e);}
				}
			}
		}
		// Outside a transaction, both rollback and commit also close the connections and null
		// their list slots, so the list cannot be reused after this point.
		if (exception != null) {			
			doRollback(connections);
			throw exception;} 
		else {
			doCommit(connections);
			return results;}
	}
	
	
	/**
	 * Runs one reflective call on the first connection only, on DaoManagerSingle's shared
	 * instance, with the method found by the key plus the ConnectionHolder class name. A missing
	 * method or any exception from the call rolls back and rethrows as DalException. Otherwise the
	 * connection is committed and a one-element list is returned, which may hold null.
	 */
	private List<Object> executeSingle(ArrayList<Object> args,String key, List<ConnectionHolder> connections,RoutingResult.ModeType mode) {
		Method method = null;
		Object result = null;
		List<Object> results = new ArrayList<Object>();
		try {			
			Object[] temp = getNewArgs(args);			
			temp[args.size()] = connections.get(0);					
			method = DaoManagerSingle.getMethodMap().get(key + ConnectionHolder.class.getName()+":");
			if (method == null) {
				throw new DalException("can not find method ");}
			result = method.invoke(DaoManagerSingle.getInstance(), temp);}
		catch (Throwable e) {								
			doRollback(connections);
			throw new DalException(e);}
		// The result is added after the try, so the commit below is reached only when the call
		// returned normally.
		results.add(result);
		doCommit(connections);
		return  results;
	}
	

	/**
	 * Calls each connection in turn on the current thread, reusing one argument array and
	 * overwriting its last slot on each pass. This path is taken only inside a transaction. There,
	 * a failure makes doRollback only flag the transaction for rollback before the exception is
	 * thrown, and doCommit does nothing, so finishing the work is left to the transaction manager.
	 */
	private List<Object> executeInJTA(ArrayList<Object> args,String key, List<ConnectionHolder> connections,RoutingResult.ModeType mode) {
		Method method = null;
		Object result = null;
		List<Object> results = new ArrayList<Object>();
		try {					
			Object[] temp = getNewArgs(args);
			for (int i = 0; i < connections.size(); i++) {
				temp[args.size()] = connections.get(i);					
				// The lookup key is the same on every pass; only the connection in the array
				// changes.
				method = DaoManagerSingle.getMethodMap().get(key + ConnectionHolder.class.getName() + ":");
				if (method == null) {
					throw new DalException("can not find method ");}
				result = method.invoke(DaoManagerSingle.getInstance(), temp);
				results.add(result);} 
		}
		catch (Throwable e) {
			doRollback(connections);
			throw new DalException(e);
		}
		doCommit(connections);
		return results;
	}

	/**
	 * 初始化
	 */
	private void init() {

		// Routing runs once per instance, because finishedRouter is set afterwards. RouterManager
		// receives the result of one doRoute call, and this instance keeps the result of another
		// in routingResults, which later code reads without null checks.
		if (!isFinishedRouter()) {
			IDataRouter drouter = new RuleBaseRouter();
			RouterManager.setRouteData(drouter.doRoute(routerPara));
			routingResults = drouter.doRoute(routerPara);
			finishedRouter = true;
			// 事务配容管理，只是在事务中使用
			if (isInTransaction()) {
				int n = routingResults.size();
				for (int i = 0; i < n; i++) {
					String dataSource = routingResults.get(i).getDataSource();
					getMultiDataSoureTransactionManager().addDataSource(dataSource);
				}
			}
		}
	}

	
	/**
	 * 获取连结
	 * @param mode
	 * @return
	 */
	private List<ConnectionHolder> getConnections(RoutingResult.ModeType mode) {
		// Both branches return one holder per routing result, in routing order. The mode argument
		// is passed along, but neither branch reads it.
		if (isInTransaction()) {
			return getInTransactionConnections(mode);
		} else {
			return getNotInTransactionConnections(mode);
		}
	}

	/**
	 * 在事务中获取连结
	 * @param mode
	 * @return
	 */
	private List<ConnectionHolder> getInTransactionConnections(RoutingResult.ModeType mode) {
		// These connections belong to the transaction manager. doCommit and doRollback skip
		// commit, rollback and close while a transaction is open, so this class never closes them.
		List<ConnectionHolder> connList = new ArrayList<ConnectionHolder>();

		int n = routingResults.size();
		for (int i = 0; i < n; i++) {
			String dataSource = routingResults.get(i).getDataSource();
			ConnectionHolder conn = getMultiDataSoureTransactionManager().getConnection(dataSource);
			connList.add(conn);
		}
		return connList;
	}

	/**
	 * 直接获取连结，非事务
	 * @param mode
	 * @return
	 */
	private List<ConnectionHolder> getNotInTransactionConnections(RoutingResult.ModeType mode) {
		// Opens one connection per data source and turns auto-commit off. Every statement run on
		// it then waits for commitNotInTransaction or rollbackNotInTransaction, which also close
		// it. Any error while reading or changing auto-commit is wrapped in DalException.
		List<ConnectionHolder> connList = new ArrayList<ConnectionHolder>();
		int n = routingResults.size();
		for (int i = 0; i < n; i++) {
			String dataSource = routingResults.get(i).getDataSource();
			ConnectionHolder connectionHolder = TwdpeDataSourceManager.getInstance().getLanguageConnection(dataSource);
			Connection conn = connectionHolder.getConnection();
			try {
				if (conn.getAutoCommit()) {
					conn.setAutoCommit(false);
				}
			} catch (Throwable e) {
				throw new DalException(e);
			}

			if (conn == null) {
				throw new DalException("获取数据库连接为空");
			}
			connList.add(connectionHolder);
		}
		return connList;
	}

	/**
	 * 提交
	 * @param connections
	 */
	private void commitNotInTransaction(List<ConnectionHolder> connections) {
		// Commits and closes every connection even after an earlier one fails, and nulls each list
		// slot once its close succeeds. Every failure is logged, but only the last one is kept and
		// thrown after the loop. If two sources fail, the second source's error is the one
		// reported. The list keeps its size but holds nulls afterwards.
		DalException exception = null;
		for (int i = 0; i < connections.size(); i++) {
			try {
				connections.get(i).getConnection().commit();// 保护连结池
			} catch (Throwable e) {
				exception = new DalException(e);
				logger.error("数据库提交出错：", e);
			} finally {
				try {
					connections.get(i).getConnection().close();// 关闭
					connections.set(i, null);
				} catch (Throwable e) {
					exception = new DalException(e);
					logger.error("关闭数据库连接出错：", e);
				}
			}
		}
		if (exception != null) {
			throw exception;
		}
	}
	/**
	 * 回滚
	 * @param connections
	 */
	private void rollbackNotInTransaction(List<ConnectionHolder> connections) {
		// Mirrors commitNotInTransaction: rolls back and closes each connection, continues past
		// failures, and throws the last one recorded.
		DalException exception = null;
		for (int i = 0; i < connections.size(); i++) {
			try {
				connections.get(i).getConnection().rollback(); // 保护连结池
			} catch (Throwable e) {
				exception = new DalException(e);
				logger.error("数据在回滚出错：", e);
			} finally {
				try {
					connections.get(i).getConnection().close();// 关闭
					connections.set(i, null);
				} catch (Throwable e) {
					exception = new DalException(e);
					logger.error("关闭数据库连接出错：", e);
				}
			}
		}
		if (exception != null) {
			throw exception;
		}
	}

	/**
	 * 设置回滚标志
	 */
	private void setRolbackFlag() {
		// Inside a transaction a rollback is only requested here; the shared manager acts on it.
		getMultiDataSoureTransactionManager().setNeedRollback(true);
	}

	/**
	 * 执行提交
	 * @param connections
	 */
	private void doCommit(List<ConnectionHolder> connections) {
		// Outside a transaction this both commits and closes; inside one it does nothing.
		if (!isInTransaction()) {
			commitNotInTransaction(connections);
		}
	}

	/**
	 * 执行回滚
	 * @param connections
	 */
	private void doRollback(List<ConnectionHolder> connections) {
		// Chooses between an immediate rollback with close and flagging the shared transaction for
		// rollback.
		if (!isInTransaction()) {
			rollbackNotInTransaction(connections);
		} else {
			setRolbackFlag();

		}
	}
	
	/**
	 * Returns the first non-null per-source result, so answers [null, x, y] give x, and a null or
	 * empty list gives null. Single-value reads and procedure calls use it, so results from any
	 * later source are dropped.
	 */
	private Object getFirst(List<Object> objects) {
		if (objects == null) {
			return null;
		}
		for (int i = 0; i < objects.size(); i++) {
			if (objects.get(i) != null) {
				return objects.get(i);
			}
		}
		return null;
	}

	
	/**
	 * Appends each source's dataset, in routing order, to a new DatasetList; a null list gives
	 * null. Each element is cast to IDataset, so every routed call must return one.
	 */
	private IDataset mergeResultSet(List<Object> objects) {
		IDataset returnSet = new DatasetList();
		if (objects == null) {
			return null;
		}
		for (int i = 0; i < objects.size(); i++) {
			returnSet.addAll((IDataset) objects.get(i));
		}
		return returnSet;
	}

	/**
	 * Reduces per-source results to 1 or 0. Any source reporting 0 gives 0, otherwise the result
	 * is 1, so [3, 2] gives 1 and [3, 0] gives 0. A null list gives 0 and an empty list gives 1.
	 * Each element is read through toString and Integer.parseInt.
	 */
	private int judgeResult(List<Object> objects) {
		if (objects == null) {
			return 0;
		}
		for (int k = 0; k < objects.size(); k++) {
			if (Integer.parseInt(objects.get(k).toString()) == 0) { // 有一个为0，整个true为0
				return 0;
			}
		}
		return 1;
	}
	
	/**
	 * Combines per-source int arrays index by index. The first array's values are taken as they
	 * are, and any later array holding 0 at an index sets that index to 0. The result length comes
	 * from the first element when it is an array, and a null list gives null. Example traced by
	 * main: [0,1,1,0], [1,1,1,1] and [1,0,1,1] give [0,0,1,0].
	 */
	private int[] judgeResultMore(List<Object> objects) {
		List renint=new ArrayList<String>();
		if (objects == null) {
			return null;
		}
		for (int k = 0; k < objects.size(); k++) {
			Object object1 = objects.get(k);
			Class type=object1.getClass();
			// Results that are not arrays are skipped.
			if(type.isArray()) {
				if(k==0) {
					for(int i = 0 ; i < Array.getLength(object1) ; i ++){
						renint.add(i,(Array.get(object1, i)).toString());
					}
				 }
				if(k>=1) {
					for(int i = 0 ; i < Array.getLength(object1) ; i ++){
						if(renint.get(i)!=null){
						if(Integer.parseInt((Array.get(object1, i)).toString())==0){
							renint.set(i,"0");
						}
						}
					}					 
				}
			}
		}
		int jj[]=new int[renint.size()];
		for(int l = 0 ; l < renint.size() ; l ++){
			jj[l]=Integer.parseInt(renint.get(l).toString());
		}
		return jj;
	}

	/**
	 * Sums per-source counts and skips nulls, so [4, null, 7] gives 11 and a null list gives 0.
	 * Each element is cast to Integer, and the sum uses plain int arithmetic.
	 */
	private int mergeCount(List<Object> objects) {
		int totalCount=0;
		if(objects!=null) {
			for (int i = 0; i < objects.size(); i++) {
				if (objects.get(i) != null) {
					totalCount+=(Integer)objects.get(i);
				}
			}
			return totalCount;
		}
		return totalCount;
	}
	
	/**
	 * Concatenates each source's list, in routing order, into a new raw ArrayList; a null input
	 * gives null. The unsorted slices in multipleDataSourcesQuery depend on this order.
	 */
	private List<Object> mergeResult(List<Object> objects) {
		List returnList=new ArrayList();
		if (objects == null) {
			return null;
		}
		for (int k = 0; k < objects.size(); k++) {
			returnList.addAll((List) objects.get(k));
		}
		return returnList;
	}

	@Override
	public IData callFunc(String name,List<ParamItem> params, FieldDataType.DataType returnType) {
		// Function and procedure calls run in write mode, so every routed source is called and all
		// of them are committed or rolled back together. Only the first non-null result is
		// returned.
		ArrayList<Object> paraobj = new ArrayList();
		paraobj.add(name);
		paraobj.add(params);
		paraobj.add(returnType);
		// A key joins the method name and each parameter's class name with colons, here the String
		// and List class names followed by FieldDataType.DataType's. invoke then adds the
		// ConnectionHolder class name to reach the method that takes a connection.
		String key="callFunc:"+String.class.getName()+":"+List.class.getName()+":"+FieldDataType.DataType.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.write);
	    return (IData) getFirst(rs);
	}

	@Override
	public IData callProc(String name,List<ParamItem> params) {
		ArrayList<Object> paraobj= new ArrayList();
		paraobj.add(name);
		paraobj.add(params);
		String key="callProc:"+String.class.getName()+":"+List.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.write);
	    return (IData) getFirst(rs);
	}

	@Override
	public int delete(String tableName) {
		// Deleting by table name alone returns 1 only when every routed source reports a non-zero
		// result.
		ArrayList<Object> paraobj = new ArrayList();
		paraobj.add(tableName);
		String key="delete:"+String.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.write);
	    return judgeResult(rs);
	}

	@Override
	public int delete(String tableName, IData data) {
		ArrayList<Object> paraobj = new ArrayList();
		paraobj.add(tableName);
		paraobj.add(data);
		String key="delete:"+String.class.getName()+":"+IData.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.write);
	    return judgeResult(rs);
	}

	@Override
	public int delete(String tableName, IData data, String[] keys) {
		ArrayList<Object> paraobj = new ArrayList();
		paraobj.add(tableName);
		paraobj.add(data);
		paraobj.add(keys);		
		String key="delete:"+String.class.getName()+":"+IData.class.getName()+":"+String[].class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.write);
		return judgeResult(rs);
	}
	
	@Override
	public int[] delete(String tableName, IDataset dataset) {
		ArrayList<Object> paraobj = new ArrayList();
		paraobj.add(tableName);
		paraobj.add(dataset);
		String key="delete:"+String.class.getName()+":"+IDataset.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.write);
		return judgeResultMore(rs);
	}

	@Override
	public int[] delete(String tableName, IDataset dataset, String[] keys) {
		ArrayList<Object> paraobj = new ArrayList();
		paraobj.add(tableName);
		paraobj.add(dataset);
		paraobj.add(keys);		
		String key="delete:"+String.class.getName()+":"+IDataset.class.getName()+":"+String[].class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.write);
		return judgeResultMore(rs);
	}

	@Override
	public int delete(String tableName, String[] keys, String[] values) {
		ArrayList<Object> paraobj = new ArrayList();
		paraobj.add(tableName);
		paraobj.add(keys);
		paraobj.add(values);
		String key="delete:"+String.class.getName()+":"+String[].class.getName()+":"+String[].class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.write);
		return judgeResult(rs);
	}

	@Override
	public <T> T get4class(String sqlstr, Class<T> clazz) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(sqlstr);
		paraobj.add(clazz);
		String key="get4class:"+String.class.getName()+":"+Class.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
	    return (T)getFirst(rs);
	}

	@Override
	public <T> T get4class(String sqlstr, Parameter param, Class<T> clazz) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(sqlstr);
		paraobj.add(param);
		paraobj.add(clazz);
		String key="get4class:"+String.class.getName()+":"+Parameter.class.getName()+":"+Class.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
	    return (T)getFirst(rs);
	}

	@Override
	public <T> T get4class(String sqlstr, IData data, Class<T> clazz) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(sqlstr);
		paraobj.add(data);
		paraobj.add(clazz);
		String key="get4class:"+String.class.getName()+":"+IData.class.getName()+":"+Class.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
	    return (T)getFirst(rs);
	}

	@Override
	public int get4int(String sqlstr, String columnName) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(sqlstr);
		paraobj.add(columnName);
		String key="get4int:"+String.class.getName()+":"+String.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
		return Integer.parseInt(getFirst(rs).toString());
	}

	@Override
	public int get4int(String sqlstr, String columnName, Parameter param) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(sqlstr);
		paraobj.add(columnName);
		paraobj.add(param);
		String key="get4int:"+String.class.getName()+":"+String.class.getName()+":"+Parameter.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
		return Integer.parseInt(getFirst(rs).toString());
	}

	@Override
	public int get4int(String sqlstr, String columnName, IData data) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(sqlstr);
		paraobj.add(columnName);
		paraobj.add(data);
		String key="get4int:"+String.class.getName()+":"+String.class.getName()+":"+IData.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
		return Integer.parseInt(getFirst(rs).toString());
	}

	@Override
	public String get4string(String sqlstr, String columnName){
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(sqlstr);
		paraobj.add(columnName);
		String key="get4string:"+String.class.getName()+":"+String.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
		return (String) getFirst(rs);
	}

	@Override
	public String get4string(String sqlstr, String columnName, Parameter param){
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(sqlstr);
		paraobj.add(columnName);
		paraobj.add(param);
		String key="get4string:"+String.class.getName()+":"+String.class.getName()+":"+Parameter.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
		return (String) getFirst(rs);
	}
	
	@Override
	public String get4string(String sqlstr, String columnName, IData data) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(sqlstr);
		paraobj.add(columnName);
		paraobj.add(data);
		String key="get4string:"+String.class.getName()+":"+String.class.getName()+":"+IData.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
		return (String) getFirst(rs);
	}

	@Override
	public int getCount(String sqlstr) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(sqlstr);
		String key="getCount:"+String.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
		return mergeCount(rs);
	}

	@Override
	public int getCount(String sqlstr, Parameter param) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(sqlstr);
		paraobj.add(param);
		String key="getCount:"+String.class.getName()+":"+Parameter.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
		return mergeCount(rs);
	}

	@Override
	public int getCount(String sqlstr, IData data){   //多数据源
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(sqlstr);
		paraobj.add(data);
		String key="getCount:"+String.class.getName()+":"+IData.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
		return mergeCount(rs);
	}

	@Override
	public Timestamp getDBCurrTime() {
		// With no parameters the key is just the method name and a colon, and the argument array
		// holds only the connection.
		ArrayList<Object> paraobj = new ArrayList();
		String key="getDBCurrTime:";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
		return (Timestamp) getFirst(rs);
	}

	@Override
	public String getDBSysDate() {
		ArrayList<Object> paraobj = new ArrayList();
		String key="getDBSysDate:";		
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
		return getFirst(rs).toString();
	}

	@Override
	public String getDBSysTime() {
		ArrayList<Object> paraobj = new ArrayList();
		String key="getDBSysTime:";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
		return getFirst(rs).toString();
	}

	@Override
	public int getSequenceInt(String sequence) {
		ArrayList<Object> paraobj = new ArrayList();
		paraobj.add(sequence);
		String key="getSequenceInt:"+String.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
		return Integer.parseInt(getFirst(rs).toString());
	}

	@Override
	public String getSequenceStr(String sequence) {
		ArrayList<Object> paraobj = new ArrayList();
		paraobj.add(sequence);
		String key="getSequenceStr:"+String.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
		return getFirst(rs).toString();
	}

	@Override
	public String getUuid() {
		// No connection is needed, so this skips routing and calls DaoManagerSingle directly.
		return DaoManagerSingle.getInstance().getUuid();
	}

	@Override
	public int insert(String tableName, IData data) {
		ArrayList<Object> paraobj = new ArrayList();
		paraobj.add(tableName);
		paraobj.add(data);
		String key="insert:"+String.class.getName()+":"+IData.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.write);
		return judgeResult(rs);
	}

	@Override
	public int[] insert(String tableName, IDataset dataset) {
		ArrayList<Object> paraobj = new ArrayList();
		paraobj.add(tableName);
		paraobj.add(dataset);
		String key="insert:"+String.class.getName()+":"+IDataset.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.write);
		return judgeResultMore(rs);
	}

	@Override
	public <T> List<T> query4class(String sqlstr, Class<T> clazz) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(sqlstr);
		paraobj.add(clazz);
		String key="query4class:"+String.class.getName()+":"+Class.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
	    return (List<T>) mergeResult(rs);
	}

	@Override
	public <T> List<T> query4class(String sqlstr, Parameter param, Class<T> clazz) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(sqlstr);
		paraobj.add(param);
		paraobj.add(clazz);
		String key="query4class:"+String.class.getName()+":"+Parameter.class.getName()+":"+Class.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
	    return (List<T>) mergeResult(rs);
	}


	@Override
	public <T> List<T> query4class(String sqlstr, IData data, Class<T> clazz) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(sqlstr);
		paraobj.add(data);
		paraobj.add(clazz);
		String key="query4class:"+String.class.getName()+":"+IData.class.getName()+":"+Class.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
	    return (List<T>) mergeResult(rs);
	}
	
	@Override
	public <T> List<T> query4class(String sqlstr, Pagination page, Class<T> clazz) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(sqlstr);
		paraobj.add(page);
		paraobj.add(clazz);		
		String key="query4class:"+String.class.getName()+":"+Pagination.class.getName()+":"+Class.class.getName()+":";
		// With more than one routed source, the paged query goes to multipleDataSourcesQuery,
		// which counts, slices and may sort across sources. With one source, the Pagination is
		// passed straight through.
		if(routingResults.size()>1) {
			return multipleDataSourcesQuery(paraobj,key);
		}
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
	    return (List<T>) mergeResult(rs);
	}

	@Override
	public <T> List<T> query4class(String sqlstr, Parameter param, Pagination page, Class<T> clazz) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(sqlstr);
		paraobj.add(param);
		paraobj.add(page);
		paraobj.add(clazz);		
		String key="query4class:"+String.class.getName()+":"+Parameter.class.getName()+":"+Pagination.class.getName()+":"+Class.class.getName()+":";
		if(routingResults.size()>1) {
			return multipleDataSourcesQuery(paraobj,key);
		}
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
	    return (List<T>) mergeResult(rs);
	}

	@Override
	public <T> List<T> query4class(String sqlstr, IData data, Pagination page, Class<T> clazz) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(sqlstr);
		paraobj.add(data);
		paraobj.add(page);
		paraobj.add(clazz);	
		String key="query4class:"+String.class.getName()+":"+IData.class.getName()+":"+Pagination.class.getName()+":"+Class.class.getName()+":";
		if(routingResults.size()>1) {
			return multipleDataSourcesQuery(paraobj,key);
		}
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
	    return (List<T>) mergeResult(rs);
	}

	@Override
	public IData queryByPK(String tableName, IData data) {
		ArrayList<Object> paraobj = new ArrayList();
		paraobj.add(tableName);
		paraobj.add(data);
		String key="queryByPK:"+String.class.getName()+":"+IData.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
	    return (IData) getFirst(rs);
	}

	@Override
	public IData queryByPK(String tableName, IData data, String[] keys) {
		ArrayList<Object> paraobj = new ArrayList();
		paraobj.add(tableName);
		paraobj.add(data);
		paraobj.add(keys);		
		String key="queryByPK:"+String.class.getName()+":"+IData.class.getName()+":"+String[].class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
	    return (IData) getFirst(rs);
	}
	

	@Override
	public IData queryByPK(String tableName, String[] keys, String[] values) {
		ArrayList<Object> paraobj = new ArrayList();
		paraobj.add(tableName);
		paraobj.add(keys);
		paraobj.add(values);		
		String key="queryByPK:"+String.class.getName()+":"+String[].class.getName()+":"+String[].class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
	    return (IData) getFirst(rs);
	}

	@Override
	public IData queryColumn(String tableName) {		
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(tableName);
		String key="queryColumn:"+String.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
	    return (IData) getFirst(rs);
	}

	@Override
	public IDataset queryList(String sqlstr) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(sqlstr);
		String key="queryList:"+String.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
	    return mergeResultSet(rs);
	}

	@Override
	public IDataset queryList(String sqlstr, Parameter param) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(sqlstr);
		paraobj.add(param);
		String key="queryList:"+String.class.getName()+":"+Parameter.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
	    return mergeResultSet(rs);
	}

	@Override
	public IDataset queryList(String sqlstr, Object[] objs) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(sqlstr);
		paraobj.add(objs);		
		String key="queryList:"+String.class.getName()+":"+Object[].class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
	    return mergeResultSet(rs);
	}

	@Override
	public IDataset queryList(String sqlstr, Pagination page) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(sqlstr);
		paraobj.add(page);
		String key="queryList:"+String.class.getName()+":"+Pagination.class.getName()+":";
		// Unlike paged query4class, paged queryList always goes through invoke. The same
		// Pagination is handed to every source and their datasets are concatenated.
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
	    return mergeResultSet(rs);
	}

	@Override
	public IDataset queryList(String sqlstr, IData data) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(sqlstr);
		paraobj.add(data);
		String key="queryList:"+String.class.getName()+":"+IData.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
	    return mergeResultSet(rs);
	}

	@Override
	public IDataset queryList(String sqlstr, IData data, Pagination page) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(sqlstr);
		paraobj.add(data);
		paraobj.add(page);		
		String key="queryList:"+String.class.getName()+":"+IData.class.getName()+":"+Pagination.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
	    return mergeResultSet(rs);
	}
	
	@Override
	public IDataset queryList(String sqlstr, Parameter param, Pagination page) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(sqlstr);
		paraobj.add(param);
		paraobj.add(page);		
		String key="queryList:"+String.class.getName()+":"+Parameter.class.getName()+":"+Pagination.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
	    return mergeResultSet(rs);
	}

	@Override
	public IDataset queryList(String sqlstr, Object[] objs, Pagination page) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(sqlstr);
		paraobj.add(objs);
		paraobj.add(page);		
		String key="queryList:"+String.class.getName()+":"+Object[].class.getName()+":"+Pagination.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
	    return mergeResultSet(rs);
	}

	@Override
	public IDataset queryList(SQLParser parser) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(parser);
		// The key uses SQLParser's class name, so the call reaches the overload that takes a
		// parsed statement.
		String key="queryList:"+SQLParser.class.getName()+":";		
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
	    return mergeResultSet(rs);
	}

	@Override
	public IDataset queryList(SQLParser parser, Pagination page) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(parser);
		paraobj.add(page);
		String key="queryList:"+SQLParser.class.getName()+":"+Pagination.class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.read);
	    return mergeResultSet(rs);
	}

	@Override
	public int update(String tableName, IData data) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(tableName);
		paraobj.add(data);
		String key="update:"+String.class.getName()+":"+IData.class.getName()+":";
		// Returns 1 only if no routed source reported 0.
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.write);
	    return judgeResult(rs);
	}

	@Override
	public int update(String tableName, IData data, String[] keys) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(tableName);
		paraobj.add(data);
		paraobj.add(keys);		
		String key="update:"+String.class.getName()+":"+IData.class.getName()+":"+String[].class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.write);
	    return judgeResult(rs);
	}

	@Override
	public int update(String tableName, IData data, String[] keys, String[] values) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(tableName);
		paraobj.add(data);
		paraobj.add(keys);
		paraobj.add(values);
		String key="update:"+String.class.getName()+":"+IData.class.getName()+":"+String[].class.getName()+":"+String[].class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.write);
	    return judgeResult(rs);
	}

	@Override
	public int[] update(String tableName, IDataset dataset) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(tableName);
		paraobj.add(dataset);		
		String key="update:"+String.class.getName()+":"+IDataset.class.getName()+":";
		// Per-row results from all sources are merged index by index with judgeResultMore.
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.write);
	    return judgeResultMore(rs);
	}

	@Override
	public int[] update(String tableName, IDataset dataset, String[] keys) {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(tableName);
		paraobj.add(dataset);
		paraobj.add(keys);		
		String key="update:"+String.class.getName()+":"+IDataset.class.getName()+":"+String[].class.getName()+":";
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.write);
	    return judgeResultMore(rs);
	}

	/**
	 * 执行SQL语句
	 * @param    sqlstr, 要执行的SQL语句
	 * @return   一个int数值
	 */ 
	@Override
	public int execute(String sqlstr) throws DalException {
		ArrayList<Object> paraobj=new ArrayList();
		paraobj.add(sqlstr);
		String key="execute:"+String.class.getName()+":";
		// Runs as a write on every routed source and reduces their results with judgeResult.
		List<Object> rs = invoke(paraobj,key,RoutingResult.ModeType.write);
	    return judgeResult(rs);
	}
	/**
	 * 路由到多个数据源时的分页查询
	 * @param args
	 * @param key
	 * @return
	 */
	private <T> List<T> multipleDataSourcesQuery(ArrayList<Object> args,String key) {
		// Pages an object query across several sources after a count query over all of them. If
		// the total is under page size times multipleDsPageSize, all rows are fetched without
		// paging, sorted if needed, and the page is sliced from the merged list. Otherwise,
		// unsorted queries read only the sources holding the wanted rows, each for exactly its
		// share. Sorted queries fetch a prefix from each source and sort it, either up to the
		// current page or, past multipleDsPageSize pages, three pages' worth.
		int totalCount=0;
		ArrayList<Object> temp=new ArrayList();
		Pagination page=null;
		Class<T> clazz=null;
		// Splitting on colons puts the method name at index 0 and the class name of argument j at
		// index j+1. The count key is rebuilt from these parts.
		String [] keys=key.split(":");
		String getCountKey="getCount:";
		int size=args.size();
		// Pagination and Class arguments are held back, and the rest become the count call's
		// arguments in order. Example: (sql, data, page, clazz) gives the key
		// getCount:java.lang.String:com.qualatec.twdpe.core.data.IData: with arguments [sql,
		// data].
		for(int j=0;j<size;j++) {  //判断参数个数，浅克隆
			if(args.get(j) instanceof Pagination) {
				page=(Pagination)args.get(j);  
			}
			else if(args.get(j) instanceof Class){
				clazz=(Class)args.get(j);
			}
			else {
				getCountKey=getCountKey+keys[j+1]+":"; //生成count方法映射关系的键值
				temp.add(args.get(j));
			}
		}
		// rsCount holds one count per source in routing order. fun2Carve later turns these
		// positions into connection indexes.
		List<Object> rsCount=invoke(temp,getCountKey,RoutingResult.ModeType.read);
		totalCount=mergeCount(rsCount);
		// args.get(0) is the SQL string for every caller. isSort decides whether the merged rows
		// are sorted with collectionSort.
		SqlAnalyse sa = new SqlAnalyse((String)args.get(0)); 
		Boolean isSort=sa.getIsSort();
		List<Object> list=null;
		// Example: page size 20 and multipleDsPageSize 10 give a limit of 200, so a total of 150
		// takes this branch.
		if(totalCount<(page.getSize()*multipleDsPageSize)) {    //单次多数据源查询上限
			temp.add(clazz);
			// Removing the Pagination part gives the unpaged overload's key. That key matches
			// temp, which now holds the non-page arguments followed by the Class.
			key=key.replace("com.qualatec.twdpe.dal.jdbc.info.Pagination:", "");
			List<Object> rs = invoke(temp,key,RoutingResult.ModeType.read);
			list=mergeResult(rs);
			if(isSort) {
				collectionSort(list,(String)args.get(0));
			}			
			// mergePageSet writes the combined count and page total into the caller's Pagination.
			// A current page past the end is moved back to the last page.
			mergePageSet(page, totalCount);
			if(page.getCurrPage()>page.getAllPage()) {
				page.setCurrPage(page.getAllPage());
			}
			// Example: size 20, current page 3 and total 45 give start 40 and end 60, cut to 45. A
			// total of 0 gives 0 pages, current page 0, and an empty slice from 0 to 0.
			int start=Math.max(page.getCurrPage()-1,0)*page.getSize();
			int end=page.getCurrPage()*page.getSize();
			list=list.subList(start,totalCount>end?end:totalCount);
			return (List<T>) list;
		}
		else {
			// Without sorting, rows are taken in routing order. Only the sources overlapping the
			// requested range are queried, each on its own connection with a page sized to its
			// share.
			if(!isSort) {
				mergePageSet(page, totalCount);
				if(page.getCurrPage()>page.getAllPage()) {
					page.setCurrPage(page.getAllPage());
				}
				int start=(page.getCurrPage()-1)*page.getSize();
		        int end=page.getCurrPage()*page.getSize();
		        // Example: per-source counts [120, 150, 90], size 20 and page 7 give start 120 and
		        // end 140. fun2Carve then returns [1, 0, 20], so only the second source is read.
		        ArrayList tmp=(ArrayList) fun2Carve(rsCount,start,end);  //返回需要的数据库，以及分页
		        // A new set of connections is opened here. Each queried source's holder is taken
		        // out of the list through set(index, null), and executeSingle commits and, outside
		        // a transaction, closes it.
		        List connList = getConnections(RoutingResult.ModeType.read);		
		        List<Object> results = new ArrayList<Object>();
		        for(int i=0;i<tmp.size();i++) {
		        	int [] tarray=(int [])tmp.get(i);
		        	ArrayList singlelist=new ArrayList();
		        	singlelist.add(connList.set(tarray[0], null));
		        	Pagination ownpage=new Pagination();
		        	// The source is asked for its first rank[2] rows, and the leading rank[1] rows
		        	// are dropped below, which leaves exactly that source's part of the range.
		        	ownpage.setSize(tarray[2]);
		        	ownpage.setCurrPage(1);
		        	for(int j=0;j<args.size();j++) {
						if(args.get(j) instanceof Pagination) {
							// The source-specific page replaces the Pagination in args, so the
							// paged key still matches. The caller's Pagination object keeps the
							// merged counts.
							args.set(j, ownpage);
						}
					}
		            List<Object> rs = executeSingle(args,key,singlelist,RoutingResult.ModeType.read);
		            List part=(List)rs.get(0);
		            // Math.min keeps the slice within bounds when a source returns fewer rows than
		            // the offset.
		            results.add(part.subList(Math.min(tarray[1],part.size()),part.size()));
		        }
		        // The queried slots were nulled above and already handled by executeSingle.
		        // Dropping them leaves only the connections that were not used, which are
		        // committed and closed here.
		        connList.removeAll(Collections.singleton(null));
		        doCommit(connList);
		        list=mergeResult(results); 
		        return (List<T>) list;
			}
			else {
				// With sorting, each source supplies its first rows up to the end of the current
				// page, and the combined set is sorted before slicing. Example: size 20 and page 3
				// ask each source for 60 rows, then rows 40 to 59 of the sorted merge are
				// returned.
				if(page.getCurrPage()<=multipleDsPageSize) {
					Pagination ownpage=new Pagination();
					ownpage.setSize(page.getCurrPage()*page.getSize());
					ownpage.setCurrPage(1);
					for(int j=0;j<args.size();j++) {
						if(args.get(j) instanceof Pagination) {
							args.set(j, ownpage);
						}
					}
					List<Object> rs = invoke(args,key,RoutingResult.ModeType.read);
					list=mergeResult(rs);
					collectionSort(list,(String)args.get(0));
					mergePageSet(page, totalCount);
					if(page.getCurrPage()>page.getAllPage()) {
						page.setCurrPage(page.getAllPage());
					}
					int start=(page.getCurrPage()-1)*page.getSize();
					int end=page.getCurrPage()*page.getSize();
					list=list.subList(start,totalCount>end?end:totalCount);
					mergePageSet(page, totalCount);
					return (List<T>) list;
				}
				else {
					// Beyond multipleDsPageSize pages, three pages' worth is fetched from each
					// source, sorted, and only the first page-size rows are returned. The
					// Pagination still reports the clamped current page.
					mergePageSet(page, totalCount);
					if(page.getCurrPage()>page.getAllPage()) {
						page.setCurrPage(page.getAllPage());
					}
					Pagination ownpage=new Pagination();
					ownpage.setSize(page.getSize()*3);          //默认取前三页数据并返回
					for(int j=0;j<args.size();j++) {
						if(args.get(j) instanceof Pagination) {
							args.set(j, ownpage);
						}
					}
					List<Object> rs = invoke(args,key,RoutingResult.ModeType.read);
					list=mergeResult(rs);
					collectionSort(list,(String)args.get(0));
					int start=0;
					int end=page.getSize();
					list=list.subList(start,list.size()>end?end:list.size());
					return (List<T>) list;
				}
			}
		}	
	}
	
	/**
	 * Stores num as the count and rounds num divided by size up for the page total: 45 rows at
	 * size 20 give 3 pages, 40 give 2, and 0 gives 0. A page size of 0 throws ArithmeticException.
	 */
	private void mergePageSet(Pagination page,int num) {
		page.setCount(num);
		if(num%page.getSize()==0) {
			page.setAllPage(num/page.getSize());
		}
		else {
			page.setAllPage(num/page.getSize()+1);
		}
	}
	/**
	 * Treats the per-source counts as consecutive row ranges. For each source overlapping [start,
	 * end), it adds {source index, offset of start within that source, offset of end or of the
	 * source's own end}. The walk stops at the source that covers end. Example: counts [30, 50],
	 * start 20 and end 60 give [0, 20, 30] and [1, 0, 30].
	 */
	private List fun2Carve(List list,int start,int end) {    //计算需要的库和分页
		ArrayList tmp=new ArrayList();
		int currCount=0;
		for(int i=0;i<list.size();i++) {
			int beforeCount=currCount;
			currCount+=(Integer)list.get(i);
			int rank[]=new int[3];
			if(start<currCount) {
				rank[0]=i;
				rank[1]=start-beforeCount;
				if(end<=currCount) {
					rank[2]=end-beforeCount;
					tmp.add(rank);
					break;
				}
				rank[2]=currCount-beforeCount;
				tmp.add(rank);
				// Start moves to the next source's first row, so every later source is read from
				// its beginning.
				start=currCount;
	        }
		}
		return tmp;
	}
	/**
	 * 排序
	 * @param list
	 * @param sqlstr
	 */
	public void collectionSort(List list,String sqlstr) {
		// Sorts the list in place by the ORDER BY columns of sqlstr, lower-cased with spaces
		// removed. CollectionUtils.sort is applied from the last column to the first, so with a
		// stable sort the first column decides the order. Columns and directions are matched by
		// index, so each column needs its own direction entry.
		SqlAnalyse sa = new SqlAnalyse(sqlstr);
		String orderCols = sa.getOrderCols().replaceAll(" ","").toLowerCase();
		String sort = sa.getSort();
		if(orderCols!=null) {
			String [] orders=orderCols.split(",");
			String [] sorts=sort.split(",");
			for(int i=orders.length-1;i>=0;i--) {						  
				CollectionUtils.sort(list, orders[i],sorts[i]);
			}
		}
	}
	/**
	 * Builds a manager, which also runs routing with a null fact. It prints String[]'s class name
	 * in the form used in lookup keys, then runs judgeResultMore on three sample arrays and prints
	 * the merged values 0, 0, 1, 0.
	 */
	public static void main(String[] args) {
		DaoManager mm=new DaoManager();
		List<Object> hh=new ArrayList();
		int kk[]={0, 1, 1, 0};
		int kk3[]={1, 1, 1, 1};
		int kk2[]={1, 0, 1, 1};
		hh.add(kk);
		hh.add(kk3);
		hh.add(kk2);
		System.out.println("--:"+String[].class.getName()+":--");
		int mmm[]=mm.judgeResultMore(hh);
		for(int l = 0 ; l < mmm.length ; l ++){
			System.out.println(mmm[l]);
		}
	}
}
